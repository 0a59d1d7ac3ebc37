package com.alriria.engine.math;

/**
 * A vertex or normal of a mesh.
 */
public class Vector3f extends Vector {
	
	public Vector3f(float x, float y, float z) {
		super(x, y, z);
	}
	
	public Vector3f(Vector3f vector) {
		super(vector.x, vector.y, vector.z);
	}
}
