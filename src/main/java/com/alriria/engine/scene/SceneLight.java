/*
 * Named light object for the scene; the position arguments of two constructors are accepted but
 * not stored, so a light holds only what SceneObject holds.
 */
package com.alriria.engine.scene;

import com.alriria.engine.scene.data.Point3f;

public class SceneLight extends SceneObject {

	public SceneLight(String lightName) {
		super(lightName);
	}
	
	public SceneLight(String lightName, float x, float y, float z) {
		super(lightName);
	}
	
	public SceneLight(String lightName, Point3f location) {
		super(lightName);
	}
	
	public SceneLight(SceneLight light) {
		super(light);
	}
	
	@Override
	public SceneObject copy() {
		return new SceneLight(this);
	}
}
