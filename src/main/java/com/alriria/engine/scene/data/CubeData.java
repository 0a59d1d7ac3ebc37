/*
 * Holds a cube's size and alpha, defaulting to 10 and 1; update does nothing.
 */
package com.alriria.engine.scene.data;

public class CubeData extends ModelData {
	
	private static final float DEFAULT_SIZE = 10.0f;
	private static final float DEFAULT_ALPHA = 1.0f;
	
	private float cubeSize = DEFAULT_SIZE;
	private float alpha = DEFAULT_ALPHA;
	
	public CubeData() {
		
	}
	
	/**
	 * Alpha keeps its default of 1.
	 */
	public CubeData(float cubeSize) {
		this.cubeSize = cubeSize;
	}
	
	public CubeData(float cubeSize, float alpha) {
		this.cubeSize = cubeSize;
		this.alpha = alpha;
	}

	public void update() {
		
	}

	public float getCubeSize() {
		return cubeSize;
	}
	
	public float getAlpha() {
		return alpha;
	}
}
