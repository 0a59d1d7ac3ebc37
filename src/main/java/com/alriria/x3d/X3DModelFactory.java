/*
 * Turns a parsed X3D scene into a scene graph of Nodes. buildModel walks the scene depth first
 * from a fresh root, carrying an active Node. Material and ImageTexture entries decorate that node
 * or branch from it, and the node receives a TriMesh for each IndexedFaceSet of a Shape.
 */
package com.alriria.x3d;

import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelMaterial;
import com.alriria.engine.model.ModelResource;
import com.alriria.engine.model.ResourceLibrary;
import com.alriria.engine.opengl.TextureResource;
import com.alriria.engine.scenegraph.Node;
import com.alriria.engine.scenegraph.TriMesh;
import com.alriria.x3d.model.Appearance;
import com.alriria.x3d.model.ImageTexture;
import com.alriria.x3d.model.IndexedFaceSet;
import com.alriria.x3d.model.Material;
import com.alriria.x3d.model.ModelNode;
import com.alriria.x3d.model.Shape;
import com.alriria.x3d.model.X3DModel;

import java.util.List;

public class X3DModelFactory {
	
	public static Model buildModel(ResourceLibrary resourceLibrary, X3DModel model) {
		
		Node rootNode = new Node();		
		X3DModelFactory.parseModelNode(resourceLibrary, model.getScene(), rootNode);
		
		return new Model(rootNode);
	}

	protected static Node parseModelNode(ResourceLibrary resourceLibrary, ModelNode parentNode, Node activeNode) {

		List<ModelNode> childNodeList = parentNode.getChildNodes();
		if(childNodeList != null) {        	
			for(ModelNode childNode : childNodeList) {

				// Does this child node apply a material or a texture
				if(childNode instanceof Material)
					activeNode = setMaterial(activeNode, (Material)childNode);
				else if(childNode instanceof ImageTexture)
					activeNode = setImageTexture(resourceLibrary, activeNode, (ImageTexture)childNode);

				// The child's subtree starts from the current active node and its returned node is
				// dropped. A Material or ImageTexture child, though, keeps its new active node for
				// the siblings after it.
				parseModelNode(resourceLibrary, childNode, activeNode);
			}				
		}
		else {
			// A Shape's appearances and meshes are read only when its child list is null. The node
			// returned from each Appearance is kept, so meshes attach where its material or
			// texture landed.
			if(parentNode instanceof Shape) {
				Shape shapeNode = (Shape)parentNode;

				List<Appearance> appearanceNodeList = shapeNode.getAppearanceNodes();
				for(Appearance appearanceNode : appearanceNodeList) {
					activeNode = parseModelNode(resourceLibrary, appearanceNode, activeNode);
				}
					
				List<IndexedFaceSet> indexedFaceSetList = shapeNode.getIndexNodes();
				for(IndexedFaceSet indexNode : indexedFaceSetList) {
					TriMesh triMesh = new TriMesh(indexNode);	
					activeNode.attachChild(triMesh);
				}			
			}
		}
	
		return activeNode;
	}

	protected static Node setMaterial(Node activeNode, Material materialNode) {
		ModelMaterial material = new ModelMaterial(materialNode);

		// A node holds one material: the first is set in place, and a second gets a new child
		// node, which becomes the active node for what follows.
		if(!activeNode.isMaterialSet())
			activeNode.setMaterial(material);
		else {
			Node newNode = new Node();
			newNode.setMaterial(material);
			activeNode.attachChild(newNode);
			activeNode = newNode;
		}
		
		return activeNode;		
	}
	
	protected static Node setImageTexture(ResourceLibrary resourceLibrary, Node activeNode, 
			ImageTexture imageTextureNode) {

		String textureName = imageTextureNode.getUrl();
		if((textureName != null) && (textureName.length() > 0)) {
			ModelResource resource = resourceLibrary.getResource(textureName);
			// Textures are shared by URL through the library, so a repeated URL reuses the first
			// resource. A resource of another type under that name attaches nothing.
			if(resource == null) {
				resource = new TextureResource(textureName);
				resourceLibrary.addResource(resource);
			}
			
			if(resource instanceof TextureResource) {
				if(!activeNode.isTextureSet())
					activeNode.setTextureResource((TextureResource)resource);
				else {
					Node newNode = new Node();
					newNode.setTextureResource((TextureResource)resource);
					activeNode.attachChild(newNode);
					activeNode = newNode;
				}
				
			}							
		}
	
		return activeNode;	
	}
}
