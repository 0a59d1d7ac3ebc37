/*
 * Converts a parsed ColladaModel into a serializable RefModel tree and can write that tree to
 * disk. buildRefModel walks the visual scene's top-level nodes, and processNode recurses through
 * their children. Each node's material is resolved through the material, effect and common-profile
 * libraries, and each referenced geometry becomes RefIndexedFaceSet data. Everything is written
 * onto the single RefModel passed down, with child RefModels only for geometries with several face
 * sets.
 */
package com.alriria.engine.imports.ref;

import android.util.Log;

import com.alriria.engine.imports.collada.ColladaImportMaterial;
import com.alriria.engine.imports.collada.ColladaIndexedFaceSet;
import com.alriria.engine.imports.collada.ColladaParser;
import com.alriria.engine.imports.collada.model.ColladaMaterialInfo;
import com.alriria.engine.imports.collada.model.ColladaModel;
import com.alriria.engine.imports.collada.model.ColladaNode;
import com.alriria.engine.imports.collada.model.Effect;
import com.alriria.engine.imports.collada.model.Geometry;
import com.alriria.engine.imports.collada.model.InstanceMaterial;
import com.alriria.engine.imports.collada.model.LibraryEffects;
import com.alriria.engine.imports.collada.model.LibraryGeometries;
import com.alriria.engine.imports.collada.model.LibraryImages;
import com.alriria.engine.imports.collada.model.LibraryMaterials;
import com.alriria.engine.imports.collada.model.Material;
import com.alriria.engine.imports.collada.model.ProfileCommon;
import com.alriria.engine.imports.collada.model.VisualScene;
import com.alriria.engine.model.ResourceLibrary;
import com.alriria.util.Util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

public class RefColladaConverter {
	
	/**
	 * Returns a RefModel tagged "dae" even when the scene or geometry library is missing, with
	 * nothing else set. A format of exactly three characters makes RefModelFactory.buildModel keep
	 * its default rotation preset of 1.
	 */
	public static RefModel buildRefModel(ResourceLibrary resourceLibrary, ColladaModel modelNode) {
		RefModel rootNode = new RefModel();
		rootNode.setModelFormat("dae");

		VisualScene visualScene = modelNode.getVisualScene();
		LibraryGeometries libraryGeometries = modelNode.getLibraryGeometries();
		if ((visualScene != null) && (libraryGeometries != null)) {
			buildRefModel(resourceLibrary, modelNode, visualScene, libraryGeometries, rootNode);
		}

		return rootNode;
	}
	
	protected static void buildRefModel(ResourceLibrary resourceLibrary, ColladaModel modelNode, VisualScene visualScene, LibraryGeometries libraryGeometries, RefModel rootNode) {
		List<ColladaNode> colladaNodes = visualScene.getNodes();
		for(ColladaNode node : colladaNodes) {
			processNode(node, rootNode, modelNode, resourceLibrary, libraryGeometries);
		}
	}

	/**
	 * The same rootNode is passed to every recursive call, so all descendants write into one
	 * RefModel rather than one per scene node.
	 */
	protected static void processNode(ColladaNode node, RefModel rootNode, ColladaModel modelNode, ResourceLibrary resourceLibrary, LibraryGeometries libraryGeometries) {
		LibraryEffects libraryEffects = modelNode.getLibraryEffects();
		LibraryImages libraryImages = modelNode.getLibraryImages();
		LibraryMaterials libraryMaterials = modelNode.getLibraryMaterials();
		InstanceMaterial instanceMaterial = node.getInstanceMaterial();
		
		if ((instanceMaterial != null) && (libraryMaterials != null) && (libraryEffects !=  null)) {
			String materialTargetUrl = instanceMaterial.getTarget();

			// The instance target is a URL, and ColladaParser.getUrlId turns it into the id the
			// material library is keyed by. The effect URL below is resolved the same way, and a
			// missing link anywhere in this chain leaves the node without a material.
			Material material = materialTargetUrl != null ? libraryMaterials.getMaterial(ColladaParser.getUrlId(materialTargetUrl)) : null;
			if (material != null) {
				// instantiate and attach the material
				String materialEffectUrl = material.getMaterialEffectUrl();
				Effect materialEffect = materialEffectUrl != null ? libraryEffects.getEffect(ColladaParser.getUrlId(materialEffectUrl)) : null;
				if (materialEffect != null) {
					ProfileCommon profileCommon = materialEffect.getProfileCommon();
					if (profileCommon != null) {
						ColladaMaterialInfo materialInfo = profileCommon.getMaterialInfo();
						if (materialInfo != null) {
							rootNode.setMaterial(new RefMaterial(new ColladaImportMaterial(materialInfo)));
							
							// Collada maps texture file names to image ids
							String imageId = profileCommon.getTextureImageName();
							if ((imageId != null) && (libraryImages != null)) {
								String textureFilename = libraryImages.getTextureFilename(imageId);
								rootNode.setTextureFilename(textureFilename);
							}
						}
					}
				}
			}
		}

		if (node.hasGeometry()) {
			Geometry geometry = node.getGeometry(libraryGeometries);
			addGeometry(geometry, rootNode);
		}
		
		// process all the child nodes
		List<ColladaNode> nodes = node.getNodes();
		for(ColladaNode childNode : nodes) {
			processNode(childNode, rootNode, modelNode, resourceLibrary, libraryGeometries);
		}
	}
	
	
	/**
	 * A geometry with exactly one face set is stored directly on rootNode. With zero or several,
	 * one child RefModel tagged "dae" is added per set, so an empty list adds nothing.
	 */
	protected static void addGeometry(Geometry geometry, RefModel rootNode) {
		// A model can have more than one TriMesh object;
		// each trimesh can have its own material
		
		List<ColladaIndexedFaceSet> indexedFaceSets = geometry.getIndexedFaceSets();
		if (indexedFaceSets.size() == 1) {
			rootNode.setGeometry(new RefIndexedFaceSet(indexedFaceSets.get(0)));
		} else {
			for(ColladaIndexedFaceSet indexedFaceSet : indexedFaceSets) {
				RefModel childNode = new RefModel();
				childNode.setModelFormat("dae");
				childNode.setGeometry(new RefIndexedFaceSet(indexedFaceSet));
				rootNode.addChildNode(childNode);
			}
		}
	}
	
	
	/**
	 * Writes to filename with its extension replaced by "ref", and returns true only if
	 * writeObject and close both succeed. An I/O failure is logged and yields false.
	 */
	public static boolean saveRefFile(RefModel refModel, String filename) {
		String refFilename = Util.replaceFileExtension(filename, "ref");
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(refFilename);
			ObjectOutputStream out = new ObjectOutputStream(fileOutputStream);
			out.writeObject(refModel);
			out.close();
			return true;
		} catch (FileNotFoundException e) {
			Log.e("RefColladaConverter", "Exception writing REF file", e);
		} catch (IOException e) {
			Log.e("RefColladaConverter", "Exception writing REF file", e);
		}

		return false;
	}

}
