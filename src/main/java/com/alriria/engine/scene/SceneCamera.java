/*
 * Camera scene object that keeps its position and look-at target in a CameraData, and its
 * orientation and offset in two SceneTransformations. The default constructor places it at
 * (0,0,-1) looking at the origin, with zero rotation and a translation of (0,10,90). update and
 * triggerUpdate forward to all three parts and then to the base object. The copy constructor calls
 * copy on each part.
 */
package com.alriria.engine.scene;

import com.alriria.engine.scene.data.CameraData;
import com.alriria.engine.scene.data.CoordData;
import com.alriria.engine.scene.data.Point3f;
import com.alriria.engine.scene.data.RotationData;
import com.alriria.engine.scene.data.TransformationData;
import com.alriria.engine.scene.data.TranslationData;

public class SceneCamera extends SceneObject {
	private static final String LOG_TAG = "SceneCamera";
	
	private CameraData cameraData;
	private SceneTransformation cameraTranslation;
	private SceneTransformation cameraRotation;
	
	private volatile boolean targetUpdated;
	private Point3f target;
	private Point3f newTarget;
	
	
	public SceneCamera(String cameraName) {
		this(cameraName, 0, 0, -1, 0, 0, 0);
	}
	
	public SceneCamera(String cameraName, float x, float y, float z, float targetX, float targetY, float targetZ) {
		super(cameraName);
		cameraData = new CameraData(x, y, z, targetX, targetY, targetZ);
		
		cameraRotation = new SceneTransformation("Camera Rotation", new RotationData(0,0,0));
		// These two transformations live only in fields; unlike SceneNode's, they are not
		// registered with addTransform.
		cameraTranslation = new SceneTransformation("Camera Translation", new TranslationData(0,10,90));
	}
	
	public SceneCamera(SceneCamera camera) {
		super(camera);
		this.cameraData = (CameraData) camera.cameraData.copy();
		this.cameraRotation = camera.cameraRotation.copy();
		this.cameraTranslation = camera.cameraTranslation.copy();
	}
	
	@Override
	public SceneObject copy() {
		return new SceneCamera(this);
	}
		
	public void update() {
		cameraData.update();
		cameraRotation.update();
		cameraTranslation.update();
		super.update();
	}
	
	public void triggerUpdate() {
		cameraData.triggerUpdate();
		cameraRotation.triggerUpdate();
		cameraTranslation.triggerUpdate();
		super.triggerUpdate();
	}
		
	public CoordData getLocation() {
		// Returns the CoordData object held inside cameraData, so a caller changing it changes the
		// camera's location directly.
		return cameraData.location;
	}
	
	public CoordData getTarget() {
		return cameraData.target;
	}
	
	public void setNewTarget(float x, float y, float z) {
		// Writes the target straight into cameraData; the target is then read back through
		// getTarget.
		cameraData.setTarget(x, y, z);
	}
	
	public void moveX(float moveX) {
		cameraData.incX(moveX);
	}
	
	public void moveY(float moveY) {
		cameraData.incY(moveY);
	}
	
	public void moveZ(float moveZ) {
		cameraData.incZ(moveZ);
	}
	
	public void move(float moveX, float moveY, float moveZ) {
		// All four move methods delegate to cameraData's inc methods, either one axis at a time or
		// all three together.
		cameraData.inc(moveX, moveY, moveZ);
	}
	
	public SceneTransformation getRotation() {
		return this.cameraRotation;
	}
	
	public SceneTransformation getTranslation() {
		return this.cameraTranslation;
	}
	
	/**
	 * Returns null unless the rotation transformation holds RotationData, and setRotation relies
	 * on this to ignore the call.
	 */
	public CoordData getRotationCoordData() {
		SceneTransformation cameraRotation = getRotation();
		if (cameraRotation != null) {
			TransformationData transformationData = cameraRotation.getTransformationData();
			if (transformationData != null && transformationData instanceof RotationData) {
				RotationData rotationData = (RotationData) transformationData;
				return rotationData.getRotationCoord();
			}
		}
		return null;
	}
	
	public TransformationData getRotationData() {
		SceneTransformation cameraRotation = getRotation();
		return cameraRotation != null ? cameraRotation.getTransformationData() : null;
	}
	
	/**
	 * Writes into the CoordData owned by cameraRotation, so the new angles take effect in place
	 * without replacing any object.
	 */
	public void setRotation(float x, float y, float z) {
		CoordData cameraRotationCoord = getRotationCoordData();
		if (cameraRotationCoord != null) {
			cameraRotationCoord.set(x,y,z);
		}
	}
	
	public TransformationData getTranslationData() {
		SceneTransformation cameraTranslation = getTranslation();
		return cameraTranslation != null ? cameraTranslation.getTransformationData() : null;
	}
	
	/**
	 * Mirrors getRotationCoordData: null unless the translation transformation holds
	 * TranslationData.
	 */
	public CoordData getTranslationCoordData() {
		SceneTransformation cameraTranslation = getTranslation();
		if (cameraTranslation != null) {
			TransformationData transformationData = cameraTranslation.getTransformationData();
			if (transformationData != null && transformationData instanceof TranslationData) {
				TranslationData translationData = (TranslationData) transformationData;
				return translationData.getTranslationCoord();
			}
		}
		return null;
	}
	
	/**
	 * With the default camera, setTranslation(0,5,40) replaces the (0,10,90) offset set in the
	 * constructor.
	 */
	public void setTranslation(float x, float y, float z) {
		CoordData cameraTranslationCoord = getTranslationCoordData();
		if (cameraTranslationCoord != null) {
			cameraTranslationCoord.set(x,y,z);
		}
	}
}
