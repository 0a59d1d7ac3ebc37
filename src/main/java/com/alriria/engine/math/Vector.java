package com.alriria.engine.math;

/**
 * A point or direction in space. The fields are public and are changed in place by the callers.
 */
public class Vector {
	public float x;
	public float y;
	public float z;
	
	public Vector() {
	}
	
	public Vector(float x, float y, float z) {
		set(x, y, z);
	}
	
	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public void set(Vector vector) {
		set(vector.x, vector.y, vector.z);
	}
	
	/**
	 * A new array each call, so the caller may keep it.
	 */
	public float[] getTuple() {
		return new float[] {x, y, z};
	}
	
	/**
	 * Adds the given vector times the factor to this one, e.g. position += velocity * time.
	 */
	public void addAndMultiply(Vector vector, float factor) {
		x += vector.x * factor;
		y += vector.y * factor;
		z += vector.z * factor;
	}
	
	/**
	 * The distance across the water (x and z): fish swim at their own depth, below the bait and
	 * the chum they are drawn to.
	 */
	public float distanceTo(Vector vector) {
		float dx = x - vector.x;
		float dz = z - vector.z;
		return (float) Math.sqrt(dx * dx + dz * dz);
	}
	
	/**
	 * A point exactly at the radius counts as near.
	 */
	public boolean isNear(Vector vector, float radius) {
		return distanceTo(vector) <= radius;
	}
}
