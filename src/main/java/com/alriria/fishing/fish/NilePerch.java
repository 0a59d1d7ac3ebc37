/*
 * Defines the Nile Perch species by passing fixed stats, model folder, scale and texture to the
 * Fish constructor together with a catch weight. The weight is taken from the caller unless it is
 * negative, in which case it is drawn from FishWeight and multiplied by the size modifier. The
 * overrides return fixed X, Y and Z model offsets and chum settings, and getModelYOffset reports
 * the same MODEL_OFFSET that is also passed to super.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class NilePerch extends Fish {

	public static final String ID = "nileperch";
	public static final String NAME = "Nile Perch";
	public static final String MODEL_FOLDER = "models/fish/nileperch";
	private static final float MODEL_SCALE = 0.0186f;
	private static final String TEXTURE_IMAGE = "nile_perch_256.png";
	
	private static final float MODEL_X_OFFSET = -0.465f;
	private static final float MODEL_OFFSET = 5.3f;
	private static final float MODEL_Z_OFFSET = 0.00f;
	
	private static final float CHUM_RANGE_MODIFIER = 1.3f;
	private static final int CHUM_CONSUMPTION_AMOUNT = 2;

	private static final int VALUE = 500;
	private static final float FIGHT = 3.0f;
	private static final int WEIGHT = 200;
	
	public NilePerch(ModelLibrary modelLibrary) {
		// The default size is 1.0f, and -1 makes the weight random.
		this(modelLibrary, 1.0f, -1);
	}

	public NilePerch(ModelLibrary modelLibrary, float sizeModifier, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeModifier, weight), sizeModifier, modelLibrary, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Static because it is evaluated before the superclass constructor runs; 0 and positive
	 * weights are returned unchanged.
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		//TODO tune size modifier variance
		int fishWeight = weight;
		if (weight < 0) {
			// The scaled value is truncated: a draw of 75 with sizeModifier 1.2 gives 90.
			fishWeight = (int) (FishWeight.getRandomWeight(60, 2, 10, 0, 40) * sizeModifier);
		}
		return fishWeight;
	}
	
	/**
	 * Always WEIGHT, the species constant, independent of the catch weight.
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
	protected int getChumConsumptionAmount() {
		return CHUM_CONSUMPTION_AMOUNT;
	}
	
	@Override
	public float getChumRangeModifier() {
		return CHUM_RANGE_MODIFIER;
	}
}
