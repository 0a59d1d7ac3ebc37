package com.alriria.engine.model;

/**
 * Hands an array of model data (vertices, rotations) from the thread that changes a model to the
 * thread that draws it. Both sides work on copies, so neither sees the other half-way through.
 */
public class ModelChangeArray {
	private float[] modelData;
	private float[] readData;
	
	public ModelChangeArray(int size) {
		modelData = new float[size];
		readData = new float[size];
	}
	
	/**
	 * Takes the first size values of the given array, size as given to the constructor.
	 */
	public synchronized void copyData(float[] data) {
		System.arraycopy(data, 0, modelData, 0, modelData.length);
	}
	
	/**
	 * The array returned is reused by the next call.
	 */
	public synchronized float[] getModelData() {
		System.arraycopy(modelData, 0, readData, 0, modelData.length);
		return readData;
	}
}
