/*
 * Holds fixed settings for a terrain model: asset path, texture, a scale of 0.8, a position of (0,
 * 0, -17) and two 90-degree rotations. showModel returns false. getPosition hands every caller the
 * same static Position object.
 */
package com.alriria.engine.model;

public class TerrainModel {
	
	private static boolean SHOW_MODEL = false;	// SHOW the Model
	
	private static final String MODEL_FILENAME = "models/background/river_bed.dae";
	private static final String TEXTURE_IMAGE = "dirt_tile.png";

	private static float SCALE = 0.8f;
	private static Position POSITION = new Position(0,0,-17);


	
	public boolean showModel() {
		return SHOW_MODEL;
	}
	
	public String getModelFilename() {
		return MODEL_FILENAME;
	}

	public String getTextureImage() {
		return TEXTURE_IMAGE;
	}

	public float getScale() {
		return SCALE;
	}

	public Position getPosition() {
		return POSITION;
	}

	public void addRotations(Model model) {
		model.addRotation(0,0,1, 90);
		model.addRotation(0,1,0, 90);
	}

}
