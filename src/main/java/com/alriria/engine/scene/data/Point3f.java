package com.alriria.engine.scene.data;

/**
 * A point in scene data: a camera, light or transformation coordinate.
 */
public class Point3f {
	public float x;
	public float y;
	public float z;
	
	public Point3f(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
