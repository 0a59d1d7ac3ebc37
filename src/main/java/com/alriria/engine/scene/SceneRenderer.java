/*
 * Drives the scene update from a SceneData, the camera first and then the root object's tree, in
 * either the apply pass (update) or the trigger pass (triggerUpdate). Both methods are
 * synchronized, so the two passes never overlap on one renderer, and updatesDisabled makes both
 * return at once.
 */
package com.alriria.engine.scene;

public class SceneRenderer {
	private static final String LOG_TAG = "SceneRenderer";

	private SceneData sceneData;
	private volatile boolean updatesDisabled = false;
	private volatile boolean updating = false;;
	
	public SceneRenderer(SceneData sceneData) {
		this.sceneData = sceneData;
	}
	
	public boolean updatesDisabled() {
		return updatesDisabled;
	}
	
	public void setUpdatesDisabled(boolean updatesDisabled) {
		this.updatesDisabled = updatesDisabled;
	}

	public boolean isUpdating() {
		return updating;
	}
	
	public synchronized void update() {
		// Don't update if disabled
		if(updatesDisabled) {
			return;
		}
		
		// Volatile, so other threads can poll isUpdating while a pass runs; it stays false when
		// updates are disabled.
		updating = true;
		
		sceneData.getCamera().update();
		sceneData.getRootObject().update();
		
		updating = false;
	}
	
	public synchronized void triggerUpdate() {
		// Don't update if disabled
		if(updatesDisabled) {
			return;
		}
		
		updating = true;
		
		sceneData.getCamera().triggerUpdate();
		sceneData.getRootObject().triggerUpdate();
		
		updating = false;
		
	}
	
	public SceneObject getRootObject() {
		return (sceneData != null) ? sceneData.getRootObject() : null;
	}
}
