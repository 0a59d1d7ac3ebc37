/*
 * Scene node carrying optional TransformationData, which is refreshed before the node's own
 * transforms and children on each update or trigger pass.
 */
package com.alriria.engine.scene;

import com.alriria.engine.scene.data.TransformationData;

public class SceneTransformation extends SceneObject {
	private static final String LOG_TAG = "SceneTransformation";
	
	private TransformationData transformationData;
	
	// Constructors
	public SceneTransformation(String name) {
		super(name);
		init();
	}
	
	public SceneTransformation(String name, TransformationData transformationData) {
		super(name);
		this.transformationData = transformationData;
		init();
	}
	
	public SceneTransformation(SceneTransformation copyTransform) {
		super(copyTransform);
		// Deep-copies the data through its copy(); children and transforms are not copied, and
		// init is not run.
		if(copyTransform.transformationData != null) {
			this.transformationData = (TransformationData) copyTransform.transformationData.copy();
		}
	}
	
	private void init() {
		
		
	}
	
	public SceneTransformation copy() {
		return new SceneTransformation(this);
	}
	
	public void update() {
		// The data goes first, then super walks the transforms and children.
		transformationData.update();
		super.update();
	}
	
	public void triggerUpdate() {
		transformationData.triggerUpdate();
		super.triggerUpdate();
	}

	public TransformationData getTransformationData() {
		return transformationData;
	}
	
	public String toString() {
		// Falls back to the node name when no data is set.
		return transformationData != null ? transformationData.toString() : super.toString();
	}
}
