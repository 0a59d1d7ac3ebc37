package com.alriria.engine.scene;

/**
 * A queued change to a scene object's children or transforms: updateState 1 adds the object, 2
 * removes it.
 */
public class SceneObjectUpdater {
	public SceneObject objectToUpdate;
	public int updateState;
	
	public SceneObjectUpdater(SceneObject objectToUpdate, int updateState) {
		this.objectToUpdate = objectToUpdate;
		this.updateState = updateState;
	}
}
