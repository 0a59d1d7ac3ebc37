/*
 * Holds the scene's camera and a root SceneNode scaled to .25, under which every added object is
 * placed; clearScene drops those children but keeps the camera and root. buildModelFileSet has the
 * root fill a set with the model file names the tree needs, so each file appears once. The paddle
 * wheel model is kept as a separate reference for direct access.
 */
package com.alriria.engine.scene;

import android.util.Log;

import com.alriria.engine.model.Model;

import java.util.HashSet;
import java.util.Set;

public class SceneData {
	private static final String LOG_TAG = "SceneData";
	
	private static final float ROOT_SCALE = .25f;
	
	private SceneCamera camera;
	private SceneObject rootObject;
	private SceneModel paddleWheel;
	
	public SceneData() {
		this(new SceneCamera("Camera"));
	}
	
	public SceneData(SceneCamera camera) {
		this.camera = camera;
		this.rootObject = new SceneNode("Root Node",ROOT_SCALE);
	}
	
	public SceneCamera getCamera() {
		return camera;
	}
	
	public SceneObject getRootObject() {
		return rootObject;
	}
	
	public SceneObject addObject(SceneObject object) {
		// Null is ignored and returned unchanged, so a caller can use the result without checking
		// first.
		if (object != null) {
			rootObject.addChild(object);
		}
		return object;
	}
	
	public void clearScene() {
		rootObject.removeAllChildren();
	}
	
	public Model buildSceneModel() {
		// Returns a freshly constructed Model without reading anything from the scene tree.
		Model sceneModel = new Model();
		return sceneModel;
	}
	
	public Set<String> buildModelFileSet() {
		Log.i(LOG_TAG, "Build Model File Set" );
		Set<String> modelFileSet = new HashSet<String>();
		rootObject.buildModelFileSet(modelFileSet);
		return modelFileSet;
	}
	
	public void setPaddleWheel(SceneModel paddleWheel) {
		this.paddleWheel = paddleWheel;
	}
	
	public SceneModel getPaddleWheel() {
		return this.paddleWheel;
	}
	
}
