/*
 * Defines the Pike species by giving the Fish constructor fixed stats, model and texture settings
 * and a catch weight that is either supplied or randomly drawn and scaled. Its overrides return
 * fixed X, Y and Z offsets and an X scale adjustment. The chum values come from Fish.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Pike extends Fish {

	public static final String ID = "pike";
	public static final String NAME = "Pike";
	public static final String MODEL_FOLDER = "models/fish/pike";
	private static final float MODEL_SCALE = 0.017f;
	private static final String TEXTURE_IMAGE = "pike_256.png";
	/**
	 * Returned by getXScaleAdjust below.
	 */
	private static final float MODEL_X_SCALE_ADJUST = 0.6f;
	
	private static final float MODEL_X_OFFSET = -0.34f;
	private static final float MODEL_OFFSET = 3.15f;
	private static final float MODEL_Z_OFFSET = 0.0f;
	
	private static final int VALUE = 100;
	private static final float FIGHT = 1.5f;
	private static final int WEIGHT = 10;
	
	public Pike(ModelLibrary modelLibrary) {
		// -1 makes getFishWeight draw randomly, and 1.0f leaves the draw unscaled.
		this(modelLibrary, 1.0f, -1);
	}
	
	public Pike(ModelLibrary modelLibrary, float sizeModifier, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeModifier, weight), sizeModifier, modelLibrary, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Static so it can be evaluated before super(...) returns; a non-negative weight passes
	 * through unchanged.
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		//TODO tune size modifier variance
		int fishWeight = weight;
		if (weight < 0) {
			// Truncated after scaling: a draw of 4 with sizeModifier 1.3 gives 5.
			fishWeight = (int) (FishWeight.getRandomWeight(1, 1, 6, 0, 5) * sizeModifier);
		}
		return fishWeight;
	}
	
	/**
	 * Always the species WEIGHT constant.
	 */
	public int getStandardWeight() {
		return WEIGHT;
	}
	
	public String getId() {
		return ID;
	}
	
	@Override
	public float getModelXOffset() {
		return MODEL_X_OFFSET;
	}
	@Override
	public float getModelYOffset() {
		return MODEL_OFFSET;
	}
	@Override
	public float getModelZOffset() {
		return MODEL_Z_OFFSET;
	}
	
	@Override
	public float getXScaleAdjust() {
		return MODEL_X_SCALE_ADJUST;
	}
	
}
