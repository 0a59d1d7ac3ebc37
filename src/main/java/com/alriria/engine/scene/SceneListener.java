/*
 * Callback pair for hearing when scene objects are added or removed.
 */
package com.alriria.engine.scene;

public interface SceneListener {
	public void sceneObjectAdded(SceneObject sceneObject);
	public void sceneObjectRemoved(SceneObject sceneObject);
}
