/*
 * Stores a 3D point in three stages. Setters write newX to newZ and raise updated. triggerUpdate
 * copies those into updateX to updateZ and raises updateNeeded. update then copies those into x, y
 * and z, which get returns. So set(1,2,3) shows in getNew at once but in get only after a
 * triggerUpdate followed by an update.
 */
package com.alriria.engine.scene.data;

public class CoordData {
	public float x;
	public float y;
	public float z;
	
	public float updateX;
	public float updateY;
	public float updateZ;

	public float newX;
	public float newY;
	public float newZ;
	
	private volatile boolean updated;
	private volatile boolean updateNeeded;
	
	/**
	 * All values are zero and both flags false, so the passes change nothing until a setter runs.
	 */
	public CoordData() {
		
	}
	
	public CoordData(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		
		updateX = this.x;
		updateY = this.y;
		updateZ = this.z;
		
		newX = this.x;
		newY = this.y;
		newZ = this.z;
	}
	
	public CoordData(CoordData copyCoord) {
		this.x = copyCoord.x;
		this.y = copyCoord.y;
		this.z = copyCoord.z;
		
		this.updateX = copyCoord.updateX;
		this.updateY = copyCoord.updateY;
		this.updateZ = copyCoord.updateZ;
		
		this.newX = copyCoord.newX;
		this.newY = copyCoord.newY;
		this.newZ = copyCoord.newZ;
		
		// Both flags are set so the copied values are applied again by the next trigger and update
		// passes.
		this.updated = true;
		this.updateNeeded = true;
	}
	
	public CoordData copy() {
		return new CoordData(this);
	}
	
	public void update() {
		if(updateNeeded) {
			x = updateX;
			y = updateY;
			z = updateZ;
			updateNeeded = false;
		}
	}
	
	public void triggerUpdate() {
		// Runs only when a setter has touched the pending values since the last trigger.
		if(updated) {
			updated = false;
			updateX = newX;
			updateY = newY;
			updateZ = newZ;
			updateNeeded = true;
		}
	}
	
	/**
	 * Copies the other point's pending values, not its current x, y, z; a null argument does
	 * nothing.
	 */
	public void set(CoordData coord) {
		if(coord == null) {
			return;
		}
		
		set(coord.newX, coord.newY, coord.newZ);
	}
	
	public void set(float x, float y, float z) {
		this.newX = x;
		this.newY = y;
		this.newZ = z;
		
		updated = true;
	}
	
	public void set(Point3f coord) {
		this.newX = coord.x;
		this.newY = coord.y;
		this.newZ = coord.z;
		
		updated = true;
	}
	
	public void clear() {
		newX = 0.0f;
		newY = 0.0f;
		newZ = 0.0f;
		
		updated = true;
	}
	
	public Point3f get() {
		return new Point3f(x, y, z);
	}
	
	public Point3f getNew() {
		return new Point3f(newX, newY, newZ);
	}
	
	public void setX(float x) {
		newX = x;
		
		updated = true;
	}
	
	public void setY(float y) {
		newY = y;
		
		updated = true;
	}
	
	public void setZ(float z) {
		newZ = z;
		
		updated = true;
	}
	
	/**
	 * Increments and scales act on the pending value: with newX at 2, incX(3) gives 5 and a
	 * following multX(2) gives 10, while x stays unchanged until both passes run.
	 */
	public void incX(float xInc) {
		newX += xInc;
		
		updated = true;
	}
	
	public void incY(float yInc) {
		newY += yInc;
		
		updated = true;
	}
	
	public void incZ(float zInc) {
		newZ += zInc;
		
		updated = true;
	}
	
	public void inc(float xInc, float yInc, float zInc) {
		newX += xInc;
		newY += yInc;
		newZ += zInc;
		
		updated = true;
	}
	
	public void inc(CoordData inc) {
		if(inc == null) {
			return;
		}
		
		inc(inc.newX, inc.newY, inc.newZ);
	}
	
	public void multX(float scaleX) {
		newX *= scaleX;
		
		updated = true;
	}
	
	public void multY(float scaleY) {
		newY *= scaleY;
		
		updated = true;
	}
	
	public void multZ(float scaleZ) {
		newZ *= scaleZ;
		
		updated = true;
	}
	
	public void mult(float scaleX, float scaleY, float scaleZ) {
		newX *= scaleX;
		newY *= scaleY;
		newZ *= scaleZ;
		
		updated = true;
	}
	
	public void mult(CoordData value) {
		if(value == null) {
			return;
		}
		
		mult(value.newX, value.newY, value.newZ);
	}

}
