package com.alriria.engine.model;

import com.alriria.engine.math.Vector;

/**
 * A rotation of angle degrees about the axis (x, y, z). An offset, when present, shifts the model
 * by it before the turn, so the model's point at -offset stays in place: a caught fish with offset
 * (0, 3, 0), turned 180 degrees about z, hangs 3 below its line's end.
 */
public class Rotation {
	public float x;
	public float y;
	public float z;
	public float angle;
	
	/**
	 * Null when the rotation turns about the model's own origin.
	 */
	private Position offset;
	
	public Rotation() {
	}
	
	public Rotation(float x, float y, float z, float angle) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.angle = angle;
	}
	
	/**
	 * The offset is copied, so the copy turns independently of the original.
	 */
	public Rotation(Rotation rotation) {
		this(rotation.x, rotation.y, rotation.z, rotation.angle);
		if (rotation.offset != null) {
			offset = new Position(rotation.offset);
		}
	}
	
	/**
	 * Reads rotation number index from packed arrays: x, y, z and angle at rotations[4 * index],
	 * the offset at rotationOffsets[3 * index].
	 */
	public Rotation(float[] rotations, float[] rotationOffsets, int index) {
		set(rotations, rotationOffsets, index);
	}
	
	public Rotation(Vector axis, float angle) {
		this(axis.x, axis.y, axis.z, angle);
	}
	
	/**
	 * The offset is kept by reference: moving it later moves the centre of this rotation.
	 */
	public Rotation(Vector axis, Position offset, float angle) {
		this(axis, angle);
		this.offset = offset;
	}
	
	public void set(float[] rotations, float[] rotationOffsets, int index) {
		int rotationIndex = index * 4;
		x = rotations[rotationIndex];
		y = rotations[rotationIndex + 1];
		z = rotations[rotationIndex + 2];
		angle = rotations[rotationIndex + 3];
		
		int offsetIndex = index * 3;
		if (offset == null) {
			offset = new Position();
		}
		offset.set(rotationOffsets[offsetIndex], rotationOffsets[offsetIndex + 1], rotationOffsets[offsetIndex + 2]);
	}
	
	public Position getOffset() {
		return offset;
	}
	
	public void setAngle(float angle) {
		this.angle = angle;
	}
	
	public void setX(float x) {
		this.x = x;
	}
	
	public void setY(float y) {
		this.y = y;
	}
	
	public void setZ(float z) {
		this.z = z;
	}
}
