/*
 * Holds camera state as two staged points, a location and a target. Each point is written through
 * CoordData's pending values and becomes current only after the triggerUpdate pass and then the
 * update pass. Moves shift both points together.
 */
package com.alriria.engine.scene.data;

public class CameraData extends ObjectData {
	
	public CoordData location;
	public CoordData target;
	
	public CameraData(float locX, float locY, float locZ, float targetX, float targetY, float targetZ) {
		location = new CoordData(locX, locY, locZ);
		target = new CoordData(targetX, targetY, targetZ);
	}
	
	public CameraData(CameraData copyCamera) {
		this.location = copyCamera.location.copy();
		this.target = copyCamera.target.copy();
	}
	
	public ObjectData copy() {
		return new CameraData(this);
	}
	
	public void update() {
		location.update();
		target.update();
	}
	
	public void triggerUpdate() {
		location.triggerUpdate();
		target.triggerUpdate();
	}
	
	/**
	 * Copies the other camera's pending values, not its current ones, since
	 * CoordData.set(CoordData) reads newX to newZ; any other ObjectData type is ignored.
	 */
	public void updateData(ObjectData camera) {
		if(!(camera instanceof CameraData)) {
			return;
		}
		
		CameraData setCamera = (CameraData) camera;
		this.location.set(setCamera.getLocation());
		this.target.set(setCamera.getTarget());
		
	}
	
	/**
	 * Adds the other camera's pending values, e.g. a pending location x of 2 plus the other's 3
	 * gives 5.
	 */
	public void incData(ObjectData camera) {
		if(!(camera instanceof CameraData)) {
			return;
		}
		
		CameraData incCamera = (CameraData) camera;
		this.location.inc(incCamera.getLocation());
		this.target.inc(incCamera.getTarget());		
	}

	public CoordData getLocation() {
		return location;
	}

	public CoordData getTarget() {
		return target;
	}
	
	public void setLocation(float locX, float locY, float locZ) {
		location.set(locX, locY, locZ);
	}
	
	public void setTarget(float targetX, float targetY, float targetZ) {
		target.set(targetX, targetY, targetZ);
	}
	
	/**
	 * Shifting location and target by the same amount moves the camera while keeping its view
	 * direction unchanged.
	 */
	public void incX(float xInc) {
		location.incX(xInc);
		target.incX(xInc);
	}
	
	public void incY(float yInc) {
		location.incY(yInc);
		target.incY(yInc);
	}
	
	public void incZ(float zInc) {
		location.incZ(zInc);
		target.incZ(zInc);
	}
	
	public void inc(float xInc, float yInc, float zInc) {
		location.inc(xInc, yInc, zInc);
		target.inc(xInc, yInc, zInc);
	}
	
	/**
	 * Zeroes only the pending values; the current positions change after the next trigger and
	 * update passes.
	 */
	public void clear() {
		location.clear();
		target.clear();
	}
}
