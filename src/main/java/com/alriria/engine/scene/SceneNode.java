/*
 * Scene object with its own location, rotation and scale transformations. It is created with zero
 * translation and rotation and a uniform scale (1 by default), and each transformation is
 * registered with addTransform in the order location, rotation, scale. The set methods change each
 * transformation's CoordData in place, and do nothing if a transformation holds another data type.
 * The copy constructor copies all three and registers the copies in the same order.
 */
package com.alriria.engine.scene;

import com.alriria.engine.scene.data.CoordData;
import com.alriria.engine.scene.data.RotationData;
import com.alriria.engine.scene.data.ScaleData;
import com.alriria.engine.scene.data.TransformationData;
import com.alriria.engine.scene.data.TranslationData;

public class SceneNode extends SceneObject {
	private SceneTransformation location;
	private SceneTransformation rotation;
	private SceneTransformation scale;
	
	public SceneNode(String objectName) {
		super(objectName);
		init(1f);
	}
	
	public SceneNode(String objectName, float defaultScale) {
		super(objectName);
		init(defaultScale);
	}
	
	public SceneNode(SceneNode node) {
		// Expects the source node's three transformations to be non-null; the base copy runs
		// first, then the copies are registered in init's order.
		super(node);
		this.location = node.location.copy();
		this.rotation = node.rotation.copy();
		this.scale = node.scale.copy();
		
		addTransform(location);
		addTransform(rotation);
		addTransform(scale);
	}
	
	private void init(float defaultScale) {
		location = new SceneTransformation("Location", new TranslationData(0f, 0f ,0f));
		rotation = new SceneTransformation("Rotation", new RotationData(0f, 0f ,0f));
		scale = new SceneTransformation("Scale", new ScaleData(defaultScale));
		
		// This registration order is the order SceneObject receives the transforms, and the copy
		// constructor repeats it so originals and copies agree.
		addTransform(location);
		addTransform(rotation);
		addTransform(scale);
	}
	
	public SceneObject copy() {
		return new SceneNode(this);
	}
	
	public SceneTransformation getLocation() {
		return location;
	}
	
	public SceneTransformation getRotation() {
		return rotation;
	}
	
	public SceneTransformation getScale() {
		return scale;
	}
	
	/**
	 * Each CoordData getter returns the object itself, or null when the transformation is missing
	 * or holds another TransformationData type.
	 */
	public CoordData getTranslationCoordData() {
		SceneTransformation location = getLocation();
		if (location != null) {
			TransformationData transformationData = location.getTransformationData();
			if (transformationData != null && transformationData instanceof TranslationData) {
				TranslationData translationData = (TranslationData) transformationData;
				return translationData.getTranslationCoord();
			}
		}
		return null;
	}
	
	public CoordData getRotationCoordData() {
		SceneTransformation rotation = getRotation();
		if (rotation != null) {
			TransformationData transformationData = rotation.getTransformationData();
			if (transformationData != null && transformationData instanceof RotationData) {
				RotationData rotationData = (RotationData) transformationData;
				return rotationData.getRotationCoord();
			}
		}
		return null;
	}
	
	public CoordData getScaleCoordData() {
		SceneTransformation scale = getScale();
		if (scale != null) {
			TransformationData transformationData = scale.getTransformationData();
			if (transformationData != null && transformationData instanceof ScaleData) {
				ScaleData scaleData = (ScaleData) transformationData;
				return scaleData.getScaleCoord();
			}
		}
		return null;
	}
	
	public void setTranslation(float x, float y, float z) {
		CoordData translationCoordData = getTranslationCoordData();
		if (translationCoordData != null) {
			translationCoordData.set(x, y, z);
		}
	}
	
	public void setRotation(float x, float y, float z) {
		CoordData rotationCoordData = getRotationCoordData();
		if (rotationCoordData != null) {
			rotationCoordData.set(x, y, z);
		}
	}
	
	/**
	 * setScale(2,2,2) on the root made with scale .25 replaces all three components rather than
	 * multiplying them.
	 */
	public void setScale(float x, float y, float z) {
		CoordData scaleCoordData = getScaleCoordData();
		if (scaleCoordData != null) {
			scaleCoordData.set(x, y, z);
		}
	}

	@Override
	public String toString() {
		return this.getName() + " T(" + location + ") R(" + rotation + ") S(" + scale + ")";
	}
	
	
}
