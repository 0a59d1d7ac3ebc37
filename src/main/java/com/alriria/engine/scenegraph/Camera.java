package com.alriria.engine.scenegraph;

/**
 * The viewer, as far as drawing asks: it culls nothing, so every model is drawn and the plane state
 * only passes through.
 */
public class Camera {
	private int planeState;
	
	public int getPlaneState() {
		return planeState;
	}
	
	public void setPlaneState(int planeState) {
		this.planeState = planeState;
	}
	
	public boolean culled(BoundingVolume boundingVolume) {
		return false;
	}
}
