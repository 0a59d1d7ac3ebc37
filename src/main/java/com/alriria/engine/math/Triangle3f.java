package com.alriria.engine.math;

/**
 * The three corners of one mesh triangle, numbered 0 to 2.
 */
public class Triangle3f {
	private Vector3f[] vertices = new Vector3f[3];
	
	public void set(int index, Vector3f vertex) {
		vertices[index] = vertex;
	}
}
