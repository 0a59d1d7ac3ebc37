/*
 * Wraps one CoordData holding a rotation and forwards updates, increments and resets to it.
 * updateData, incData and multData combine this rotation with another RotationData by set, inc or
 * mult on the coords. They ignore arguments of any other type.
 */
package com.alriria.engine.scene.data;

public class RotationData extends TransformationData {
	public CoordData rotationCoord;
	
	public RotationData(float x, float y, float z) {
		rotationCoord = new CoordData(x, y, z);
	}
	
	/**
	 * Stores the result of the source coord's copy() rather than its reference.
	 */
	public RotationData(RotationData copyData) {
		this.rotationCoord = copyData.rotationCoord.copy();
	}
	
	/**
	 * deepCopy is ignored; the copy constructor is used in every case.
	 */
	@Override
	public ObjectData copy(boolean deepCopy) {
		return new RotationData(this);
	}
	
	@Override
	public void update() {
		rotationCoord.update();
	}

	@Override
	public void triggerUpdate() {
		rotationCoord.triggerUpdate();
	}
	
	/**
	 * Arguments that are not RotationData are ignored, here and in incData and multData.
	 */
	@Override
	public void updateData(ObjectData objectData) {
		if (objectData instanceof RotationData) {
		    RotationData rotationData = (RotationData)objectData;
		    rotationCoord.set(rotationData.getRotationCoord());
	    }
	}
	
	@Override
	public void incData(ObjectData objectData) {
		if (objectData instanceof RotationData) {
			RotationData rotationData = (RotationData)objectData;
			rotationCoord.inc(rotationData.getRotationCoord());
		}
	}
	
	@Override
	public void multData(ObjectData objectData) {
		if (objectData instanceof RotationData) {
			RotationData rotationData = (RotationData)objectData;
			rotationCoord.mult(rotationData.getRotationCoord());
		}
	}
	
	public CoordData getRotationCoord() {
		return rotationCoord;
	}
	
	public void setRotationCoord(float x, float y, float z) {
		rotationCoord.set(x, y, z);
	}
	
	public void incX(float deltaX) {
		rotationCoord.incX(deltaX);
	}
	
	public void incY(float deltaY) {
		rotationCoord.incY(deltaY);
	}
	
	public void incZ(float deltaZ) {
		rotationCoord.incZ(deltaZ);
	}
	
	public void inc(float deltaX, float deltaY, float deltaZ) {
		rotationCoord.inc(deltaX, deltaY, deltaZ);
	}
	
	@Override
	public void clear() {
		rotationCoord.clear();
	}
	
	/**
	 * Joins the coord's newX, newY and newZ fields with commas.
	 */
	@Override
	public String toString() {
		return rotationCoord.newX + "," + rotationCoord.newY + "," + rotationCoord.newZ;
	}

}
