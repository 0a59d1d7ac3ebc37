/*
 * Wraps one CoordData holding a translation and forwards updates, increments and resets to it.
 * updateData, incData and multData combine it with another TranslationData by set, inc or mult on
 * the coords. They ignore arguments of any other type.
 */
package com.alriria.engine.scene.data;

public class TranslationData extends TransformationData {
	public CoordData translationCoord;
	
	public TranslationData(float x, float y, float z) {
		translationCoord = new CoordData(x, y, z);
	}
	
	/**
	 * Stores the result of the source coord's copy() rather than its reference.
	 */
	public TranslationData(TranslationData copyData) {
		this.translationCoord = copyData.translationCoord.copy();
	}
	
	/**
	 * deepCopy is ignored; the copy constructor is used in every case.
	 */
	@Override
	public ObjectData copy(boolean deepCopy) {
		return new TranslationData(this);
	}
	
	@Override
	public void update() {
		translationCoord.update();
	}

	@Override
	public void triggerUpdate() {
		translationCoord.triggerUpdate();
	}
	
	/**
	 * Arguments that are not TranslationData are ignored, here and in incData and multData.
	 */
	@Override
	public void updateData(ObjectData objectData) {
		if (objectData instanceof TranslationData) {
		    TranslationData translationData = (TranslationData)objectData;
		    translationCoord.set(translationData.getTranslationCoord());
	    }
	}
	
	@Override
	public void incData(ObjectData objectData) {
		if (objectData instanceof TranslationData) {
			TranslationData translationData = (TranslationData)objectData;
			translationCoord.inc(translationData.getTranslationCoord());
		}
	}
	
	@Override
	public void multData(ObjectData objectData) {
		if (objectData instanceof TranslationData) {
			TranslationData translationData = (TranslationData)objectData;
			translationCoord.mult(translationData.getTranslationCoord());
		}
	}
	
	public CoordData getTranslationCoord() {
		return translationCoord;
	}
	
	public void setTranslationCoord(float x, float y, float z) {
		translationCoord.set(x, y, z);
	}
	
	public void incX(float deltaX) {
		translationCoord.incX(deltaX);
	}
	
	public void incY(float deltaY) {
		translationCoord.incY(deltaY);
	}
	
	public void incZ(float deltaZ) {
		translationCoord.incZ(deltaZ);
	}
	
	public void inc(float deltaX, float deltaY, float deltaZ) {
		translationCoord.inc(deltaX, deltaY, deltaZ);
	}
	
	/**
	 * Resets through the coord's own clear method.
	 */
	@Override
	public void clear() {
		translationCoord.clear();
	}
	
	/**
	 * Joins the coord's newX, newY and newZ fields with commas.
	 */
	@Override
	public String toString() {
		return translationCoord.newX + "," + translationCoord.newY + "," + translationCoord.newZ;
	}
}
