/*
 * Shared base of the rotation, scale and translation classes, with update hooks that do nothing.
 */
package com.alriria.engine.scene.data;

public class TransformationData extends ObjectData{

	public TransformationData() {
		
	}
	
	@Override
	public void update() {
		
	}

	@Override
	public void triggerUpdate() {
		
	}
	
	@Override
	public String toString() {
		return "";
	}

}
