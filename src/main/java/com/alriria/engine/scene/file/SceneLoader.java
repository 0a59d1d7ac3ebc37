/*
 * Turns scene XML into SceneData. loadScene opens a file and parse(InputStream) builds a DOM
 * document. parse(Document) then wraps it in SceneFile, copies the camera transform and rebuilds
 * the root object's children from the Node tree. File and XML errors are logged and give null.
 */
package com.alriria.engine.scene.file;

import android.util.Log;

import com.alriria.engine.scene.SceneCamera;
import com.alriria.engine.scene.SceneData;
import com.alriria.engine.scene.SceneModel;
import com.alriria.engine.scene.SceneNode;
import com.alriria.engine.scene.SceneObject;
import com.alriria.engine.scene.SceneTransformation;
import com.alriria.engine.scene.data.RotationData;
import com.alriria.engine.scene.data.ScaleData;
import com.alriria.engine.scene.data.TransformationData;
import com.alriria.engine.scene.data.TranslationData;
import com.alriria.util.Util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class SceneLoader {
	
	public static final String SCENE_EXTENSION = "res"; 

	private static final String LOG_TAG = "SceneLoader";
	
	public static SceneData loadScene(String fileName) {
		SceneData sceneData = null;
		// The stream is closed in finally even when parsing throws. Because parse catches its own
		// IO and SAX errors, an IOException here can only come from close.
		try {
			FileInputStream fileInputStream = new FileInputStream(fileName);
			SceneData parsedData;
			try {
				parsedData = SceneLoader.parse(fileInputStream);
			} finally {
				fileInputStream.close();
			}
			sceneData = parsedData;
		} catch (FileNotFoundException e) {
			Log.e("RefColladaConverter", "Exception writing REF file", e);
		} catch (IOException e) {
			Log.e("RefColladaConverter", "Exception writing REF file", e);
		}
		return sceneData;
	}

	public static SceneData parse(InputStream sceneFileStream) {
		SceneData sceneData = null;

		try {
			Document document = Util.parseXML(sceneFileStream);
			sceneData = parse(document);
		} catch (IOException e) {
			Log.e(LOG_TAG, "IO Exception Parsing Scene File", e);
		} catch (SAXException e) {
			Log.e(LOG_TAG, "SAX Exception Parsing Scene File", e);
		}
				
		return sceneData;
	}

	public static SceneData parse(Document document) {
		SceneData sceneData = null;
		
		// A null document gives null. Otherwise a fresh SceneData is filled, and the camera
		// translation or rotation is set only when the file gave that child.
		if (document != null) {
			sceneData = new SceneData();
			SceneFile sceneFile = new SceneFile(document);
			Camera camFile = sceneFile.getCamera();
			SceneCamera sceneCamera = sceneData.getCamera();
	
			Translation translation = camFile.getTranslation();
			Rotation rotation = camFile.getRotation();
	
			if (translation != null)
				sceneCamera.setTranslation(translation.x, translation.y, translation.z);
			if (rotation != null)
				sceneCamera.setRotation(rotation.x, rotation.y, rotation.z);
			
			SceneObject rootObject = sceneData.getRootObject();
			// Old children are cleared first. The top Node's transforms then go onto the root
			// object itself, and its nested nodes become the root's children.
			rootObject.removeAllChildren();
			
			Node rootNode = sceneFile.getRootNode();
			setNodeTransforms(rootObject, rootNode);
			addChildNodes(rootObject, rootNode);			
		}
		
		return sceneData;
	}
	
	/**
	 * Works depth first: each child is attached before its own children are added. A child for
	 * which createSceneObject returns null is skipped together with its whole subtree.
	 */
	public static void addChildNodes(SceneObject object, Node node) {
		List<Node> childNodeList = node.getChildList();
		for (Node childNode : childNodeList) {
			SceneObject childObject = createSceneObject(childNode);
			if (childObject != null) {
				object.addChild(childObject);
				addChildNodes(childObject, childNode);
			}
		}
	}
	
	/**
	 * A node with a Model whose file is non-empty becomes a SceneModel for that file, and a node
	 * without a Model becomes a SceneNode. A Model with an empty file, as with file="", gives
	 * null, so that branch is dropped.
	 */
	public static SceneObject createSceneObject(Node node) {
		SceneObject object = null;
		Model model = node.model;

		if (model != null) {
			if (model.file != null && model.file.length() > 0) {
				SceneModel sceneModel = new SceneModel(node.name);
				sceneModel.setModelFile(model.file);
				object = sceneModel;
			}
		} else {
			object = new SceneNode(node.name);
		}
		
		setNodeTransforms(object, node);
		
		return object;
	}
	
	public static void setNodeTransforms(SceneObject object, Node node) {
		// Only SceneNode instances are given location, rotation and scale here; any other object,
		// and null, is left unchanged.
		if (object != null && object instanceof SceneNode) {
			SceneNode sceneNode = (SceneNode) object;
			setNodeTranslation(sceneNode.getLocation(), node.translation);
			setNodeRotation(sceneNode.getRotation(), node.rotation);
			setNodeScale(sceneNode.getScale(), node.scale);
		}
	}
	
	/**
	 * Writes values only when the transform holds TranslationData and the file gave a Translation;
	 * otherwise the existing data stays. The rotation and scale setters follow the same rule with
	 * their own types.
	 */
	public static void setNodeTranslation(SceneTransformation transform, Translation nodeTranslation) {
		TransformationData data = transform.getTransformationData();
		if (data instanceof TranslationData) {
			TranslationData translation = (TranslationData) data;
			if (nodeTranslation != null)
				translation.setTranslationCoord(nodeTranslation.x, nodeTranslation.y, nodeTranslation.z);
		}
	}
	
	public static void setNodeRotation(SceneTransformation transform, Rotation nodeRotation) {
		TransformationData data = transform.getTransformationData();
		if (data instanceof RotationData) {
			RotationData rotation = (RotationData) data;
			if (nodeRotation != null)
				rotation.setRotationCoord(nodeRotation.x, nodeRotation.y, nodeRotation.z);
		}
	}

	public static void setNodeScale(SceneTransformation transform, Scale nodeScale) {
		TransformationData data = transform.getTransformationData();
		if (data instanceof ScaleData) {
			ScaleData scale= (ScaleData) data;
			if (nodeScale != null)
			  scale.setScaleCoord(nodeScale.x, nodeScale.y, nodeScale.z);
		}
	}	
}
