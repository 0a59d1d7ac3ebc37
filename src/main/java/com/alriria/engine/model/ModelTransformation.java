/*
 * Buffers a model's position, scale and list of axis-angle rotations, and pushes them to a
 * TransformationNode only when updateModel runs. The synchronized setters copy values into the
 * held Position, Scale and rotation arrays and raise a flag for that component. updateModel checks
 * each flag, clears it and hands the values to the node. Rotations are flattened into a float
 * array of up to ten x, y, z, angle groups and a parallel array of up to ten x, y, z offsets. Each
 * array is copied into a ModelChangeArray before the node reads it.
 */
package com.alriria.engine.model;

import com.alriria.engine.scenegraph.TransformationNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModelTransformation {

	/**
	 * These sizes set the capacity at MAX_ROTATIONS; when the list is flattened, any rotation past
	 * the tenth is dropped from both arrays.
	 */
	private static final int ROTATION_ARRAY_SIZE = 4 * 10; // 4 elements x 10 rotations (40)
	private static final int ROTATION_OFFSET_ARRAY_SIZE = 3 * 10; // 3 offset elements x 10 rotations (30)
	private static final int MAX_ROTATIONS = 10;

	/*
	 * Update Conditions
	 */
	boolean positionUpdated = false;
	boolean rotationUpdated = false;
	boolean scaleUpdated = false;
	
	private TransformationNode transformationNode = null;
	/**
	 * Scratch reference, reused inside setRotations for each rotation's offset.
	 */
	private Position rotationOffset;
	private Position newPosition = new Position();
	private List<Rotation> newRotations = new ArrayList<Rotation>();
	private Scale newScale = new Scale();
	/**
	 * rotationChangeArray is zero-filled on each setRotations call, so its unused slots read 0.
	 * Both scratch arrays are then copied into the ModelChangeArray fields that updateModel passes
	 * to the node.
	 */
	private float rotationChangeArray[] = new float[ROTATION_ARRAY_SIZE];
	private float rotationOffsetsChangeArray[] = new float[ROTATION_OFFSET_ARRAY_SIZE];
	private ModelChangeArray newRotationsArray = new ModelChangeArray(ROTATION_ARRAY_SIZE);
	private ModelChangeArray newRotationOffsetsArray = new ModelChangeArray(ROTATION_OFFSET_ARRAY_SIZE);
	/**
	 * Number of rotation groups the node should read, capped at MAX_ROTATIONS.
	 */
	private int numberOfRotations = 0;
	
	public ModelTransformation() {
		transformationNode = new TransformationNode();
	}
	
	/**
	 * Copies position, scale and each Rotation, and copies the node when the source has one. All
	 * three flags are raised so that the first updateModel pushes every value.
	 */
	public ModelTransformation(ModelTransformation toCopyModelTransformation) {
		newPosition.set(toCopyModelTransformation.newPosition);
		newScale.set(toCopyModelTransformation.newScale);
		positionUpdated = true;
		scaleUpdated = true;
		
		if (toCopyModelTransformation.transformationNode != null) {
			transformationNode = (TransformationNode) toCopyModelTransformation.transformationNode.copy();
		}
		for(Rotation rotation :  toCopyModelTransformation.newRotations) {
			newRotations.add( new Rotation(rotation) );
			
		}
		setRotations(newRotations);
		rotationUpdated = true;
	}
	
	public TransformationNode getTransformationNode() {
		return transformationNode;
	}
	
	public void setTransformationNode(TransformationNode transformationNode) {
		this.transformationNode = transformationNode;
	}

	/**
	 * Applies pending changes to the node. A component whose flag is not set is left as the node
	 * already has it.
	 */
	public void updateModel() {
		if (positionUpdated) {
			positionUpdated = false; // Might not be thread safe!
			transformationNode.setTransformPosition(newPosition);
		}
		if (scaleUpdated) {
			scaleUpdated = false; // Might not be thread safe!
			transformationNode.setTransformScale(newScale);
		}
		if (rotationUpdated) {
			rotationUpdated = false; // Might not be thread safe!
			transformationNode.setTransformRotations(newRotationsArray.getModelData(), newRotationOffsetsArray.getModelData(), numberOfRotations);
		}
	}
	
	/**
	 * Flattens the list in its order. For rotations A then B, the rotation array becomes A.x, A.y,
	 * A.z, A.angle, B.x, B.y, B.z, B.angle followed by zeros. The offset array gets A's offset
	 * then B's, and a null offset is written as 0, 0, 0.
	 */
	protected synchronized void setRotations(List<Rotation> rotations) {
		Arrays.fill(rotationChangeArray, 0.0f);
		int idx =0;
		
		// Rotation Transforms
		for (Rotation rotation : rotations) {
			if (idx+3 > rotationChangeArray.length) {
				break;
			}
			rotationChangeArray[idx] = rotation.x;
			rotationChangeArray[idx+1] = rotation.y;
			rotationChangeArray[idx+2] = rotation.z;
			rotationChangeArray[idx+3] = rotation.angle;

			idx+=4;
		}
		newRotationsArray.copyData(rotationChangeArray);
		numberOfRotations = Math.min(rotations.size(), MAX_ROTATIONS);

		// Rotation Offset Transforms
		idx = 0;
		for (Rotation rotation : rotations) {
			if (idx+2 > rotationOffsetsChangeArray.length) {
				break;
			}
			rotationOffset = rotation.getOffset();
			if(rotationOffset != null) {
				rotationOffsetsChangeArray[idx] = rotationOffset.x;
				rotationOffsetsChangeArray[idx+1] = rotationOffset.y;
				rotationOffsetsChangeArray[idx+2] = rotationOffset.z;
			}
			else {
				rotationOffsetsChangeArray[idx] = 0.0f;
				rotationOffsetsChangeArray[idx+1] = 0.0f;
				rotationOffsetsChangeArray[idx+2] = 0.0f;
			}
			idx+=3;
		}
		newRotationOffsetsArray.copyData(rotationOffsetsChangeArray);
		
		rotationUpdated = true;
	}

	/**
	 * Re-flattens the current list; needed after Rotation objects from addRotation or getRotations
	 * are changed in place, since such changes do not reach the arrays by themselves.
	 */
	public void updateRotations() {
		setRotations(newRotations);
	}
	
	/**
	 * Also sets the node's position at once, so the model is placed without waiting for
	 * updateModel. positionUpdated stays raised, so the next updateModel applies the same value
	 * again.
	 */
	public synchronized void initPosition(Position position) {
		setPosition(position);
		transformationNode.setTransformPosition(position);
	}
	
	/**
	 * Copies the argument into the held Position and returns the held object, not the argument.
	 */
	public synchronized Position setPosition(Position newPosition) {
		this.newPosition.set(newPosition);
		positionUpdated = true;
		return this.newPosition;
	}
	
	public synchronized Position setPosition(float x, float y, float z) {
		this.newPosition.set(x, y, z);
		positionUpdated = true;
		return this.newPosition;
	}
	
	/**
	 * Returns the live held Position; changing it in place does not raise positionUpdated.
	 */
	public synchronized Position getPosition() {
		return newPosition;
	}

	public synchronized void setScale(Scale newScale) {
		this.newScale.set(newScale);
		scaleUpdated = true;
	}
	
	public synchronized void setScale(float x, float y, float z) {
		this.newScale.set(x, y, z);
		scaleUpdated = true;
	}
	public synchronized Scale getScale() {
		return newScale;
	}
	
	/**
	 * Inserts at the front of the list, so the newest rotation comes first in the flattened array
	 * sent to the node.
	 */
	public Rotation addRotation(Rotation rotation) {
		newRotations.add(0, rotation);
		setRotations(newRotations);
		rotationUpdated = true;
		return rotation;
	}

	public Rotation addRotation(float x, float y, float z, float angle) {
		Rotation rotation = new Rotation(x, y, z, angle);
		newRotations.add(0, rotation);
		setRotations(newRotations);
		rotationUpdated = true;
		return rotation;
	}
	
	/**
	 * Only empties the list; the flattened arrays and rotation count keep their old values until
	 * setRotations or updateRotations runs.
	 */
	public void clearRotations() {
		newRotations.clear();
	}

	public synchronized List<Rotation> getRotations() {
		return newRotations;
	}

}
