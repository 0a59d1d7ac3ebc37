/*
 * Rebuilds a scene-graph Model from a RefModel tree. processNode mirrors the RefModel hierarchy
 * into Nodes: materials become ModelMaterials, texture filenames become TextureResources shared
 * through the ResourceLibrary, and geometry becomes TriMesh children. setMaterial and setTexture
 * may return a new child node, and the rest of that RefModel attaches under whichever node they
 * return.
 */
package com.alriria.engine.imports.ref;

import android.util.Log;

import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelMaterial;
import com.alriria.engine.model.ModelResource;
import com.alriria.engine.model.ResourceLibrary;
import com.alriria.engine.opengl.TextureResource;
import com.alriria.engine.scenegraph.Node;
import com.alriria.engine.scenegraph.TriMesh;
import com.alriria.util.Util;

import java.util.List;

public class RefModelFactory {
	public static Model buildModel(ResourceLibrary resourceLibrary, RefModel modelNode) {
		Node rootNode = new Node();
		processNode(rootNode, modelNode, resourceLibrary);
		
		Model model = new Model(rootNode);
		String modelFormat = modelNode.getModelFormat();
		// The preset comes from any characters after the first three of the format: "dae" keeps 1,
		// "dae2" gives 2, and "daeX" is logged and keeps 1.
		int rotationPreset = 1;
		if (modelFormat.length() > 3) {
			String extensionNumberString = modelFormat.substring(3);
			if (extensionNumberString != null) {
				try {
					rotationPreset = Integer.parseInt(extensionNumberString);
				} catch(NumberFormatException e) {
					Log.e("RefModelFactory", "Exception Reading rotationPreset", e);
				}
			}
		}

		model.setRotationPreset(rotationPreset);
		return model;
	}
	
	
	protected static void processNode(Node rootNode, RefModel modelNode, ResourceLibrary resourceLibrary) {
		RefMaterial material = modelNode.getMaterial();
		String textureFilename = modelNode.getTextureFilename();
		RefIndexedFaceSet geometry = modelNode.getGeometry();
		List<RefModel> childNodes = modelNode.getChildNodes();

		// A texture is only applied when the same RefModel also has a material.
		if (material != null) {
			rootNode = setMaterial(rootNode, material);
			if ((textureFilename != null) && (textureFilename.length() > 0)) {
				rootNode = setTexture(resourceLibrary, rootNode, textureFilename);
			}
		}
		
		if (geometry != null) {
			TriMesh newTriMesh = new TriMesh(geometry);
			rootNode.attachChild(newTriMesh);
		}
		
		// Each child RefModel gets a fresh Node attached before recursing, so the Node tree
		// matches the RefModel tree.
		for(RefModel childNode : childNodes) {
			Node newNode = new Node();
			rootNode.attachChild(newNode);
			processNode(newNode, childNode, resourceLibrary);
		}
	}

	
	protected static Node setMaterial(Node node, RefMaterial material) {
		ModelMaterial newMaterial = new ModelMaterial(material);
		// An existing material is never replaced: a second one goes on a new child node, which is
		// returned so later content lands under it.
		if (node.isMaterialSet() == false) {
			// on the first material, just set the material. 
			node.setMaterial(newMaterial);
		} else {
			// on subsequent materials, attach a node to the parent
			Node newNode = new Node();
			newNode.setMaterial(newMaterial);

			node.attachChild(newNode);
			node = newNode;
		}

		return node;
	}
	
	
	protected static Node setTexture(ResourceLibrary resourceLibrary, Node node, String textureName) {
		if ((textureName != null) && (textureName.length() > 0)) {
			String resourceName = Util.removeFilePath(textureName);
			// The library is keyed by the full texture name, so a repeated filename shares one
			// TextureResource. The name checks below compare only the name without its path. A
			// non-texture resource under that key leaves node unchanged.
			ModelResource resource = resourceLibrary.getResource(textureName);
			if (resource == null) {
				resource = new TextureResource(textureName);
				resourceLibrary.addResource(resource);
			}
			
			if (resource instanceof TextureResource) {
				if (node.isTextureSet() == false) {
					TextureResource textureResource = (TextureResource)resource;
					node.setTextureResource(textureResource);
					
					if (resourceName.equals("sky_blue.png")) {
						node.disableLighting(true);
					} else if (resourceName.equals("skysea_textures_water_512x512.png")) {
						node.setWaterModel(true);
					}
				} else {
					Node newNode = new Node();
					TextureResource textureResource = (TextureResource)resource;
					newNode.setTextureResource(textureResource);
					if (resourceName.equals("sky_blue.png")) {
						newNode.disableLighting(true);
					} else if (resourceName.equals("skysea_textures_water_512x512.png")) {
						newNode.setWaterModel(true);
					}					
					node.attachChild(newNode);
					node = newNode;
				}
			}
		}
		
		return node;
	}
}
