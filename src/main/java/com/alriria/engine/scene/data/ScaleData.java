/*
 * Wraps one CoordData holding per-axis scale factors, defaulting to 1 on each axis, and forwards
 * updates and increments to it. updateData, incData and multData combine it with another ScaleData
 * by set, inc or mult. They ignore other types.
 */
package com.alriria.engine.scene.data;

public class ScaleData extends TransformationData {
	public CoordData scaleCoord;
	
	public ScaleData() {
		scaleCoord = new CoordData(1.0f, 1.0f, 1.0f);
	}
	
	/**
	 * Uniform scale: the same factor on all three axes.
	 */
	public ScaleData(float scale) {
		scaleCoord = new CoordData(scale, scale, scale);
	}
	
	public ScaleData(float x, float y, float z) {
		scaleCoord = new CoordData(x, y, z);
	}
	
	/**
	 * Stores the result of the source coord's copy() rather than its reference.
	 */
	public ScaleData(ScaleData copyData) {
		this.scaleCoord = copyData.scaleCoord.copy();
	}
	
	/**
	 * deepCopy is ignored; the copy constructor is used in every case.
	 */
	@Override
	public ObjectData copy(boolean deepCopy) {
		return new ScaleData(this);
	}
	
	@Override
	public void update() {
		scaleCoord.update();
	}

	@Override
	public void triggerUpdate() {
		scaleCoord.triggerUpdate();
	}
	
	/**
	 * Arguments that are not ScaleData are ignored, here and in incData and multData.
	 */
	@Override
	public void updateData(ObjectData objectData) {
		if (objectData instanceof ScaleData) {
		    ScaleData scaleData = (ScaleData)objectData;
		    scaleCoord.set(scaleData.getScaleCoord());
	    }
	}
	
	@Override
	public void incData(ObjectData objectData) {
		if (objectData instanceof ScaleData) {
			ScaleData scaleData = (ScaleData)objectData;
			scaleCoord.inc(scaleData.getScaleCoord());
		}
	}
	
	@Override
	public void multData(ObjectData objectData) {
		if (objectData instanceof ScaleData) {
			ScaleData scaleData = (ScaleData)objectData;
			scaleCoord.mult(scaleData.getScaleCoord());
		}
	}
	
	public CoordData getScaleCoord() {
		return scaleCoord;
	}
	
	public void setScaleCoord(float x, float y, float z) {
		scaleCoord.set(x, y, z);
	}
	
	public void incX(float deltaX) {
		scaleCoord.incX(deltaX);
	}
	
	public void incY(float deltaY) {
		scaleCoord.incY(deltaY);
	}
	
	public void incZ(float deltaZ) {
		scaleCoord.incZ(deltaZ);
	}
	
	public void inc(float deltaX, float deltaY, float deltaZ) {
		scaleCoord.inc(deltaX, deltaY, deltaZ);
	}
	
	/**
	 * Resets to a factor of 1 on each axis through set, while the rotation and translation classes
	 * call clear on their coord.
	 */
	@Override
	public void clear() {
		scaleCoord.set(1.0f, 1.0f, 1.0f);
	}
	
	/**
	 * Joins the coord's newX, newY and newZ fields with commas.
	 */
	@Override
	public String toString() {
		return scaleCoord.newX + "," + scaleCoord.newY + "," + scaleCoord.newZ;
	}
}
