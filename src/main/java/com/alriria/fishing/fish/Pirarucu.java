/*
 * Defines the Pirarucu species by passing fixed stats, model folder, scale and texture to the Fish
 * constructor with a catch weight that is supplied or, if negative, randomly drawn and scaled. The
 * X and Z offsets and both chum values are overridden. Because getModelYOffset is not overridden,
 * MODEL_OFFSET reaches Fish only through the constructor.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Pirarucu extends Fish {

	public static final String ID = "pirarucu";
	public static final String NAME = "Pirarucu";
	public static final String MODEL_FOLDER = "models/fish/pirarucu";
	private static final float MODEL_SCALE = 0.0173f;
	private static final String TEXTURE_IMAGE = "pirarucu_0512x0128.png";
	
	private static final float MODEL_X_OFFSET = 0.2f;
	private static final float MODEL_OFFSET = 5.6f;
	private static final float MODEL_Z_OFFSET = -0.095f;
	
	/**
	 * Returned by getChumRangeModifier below.
	 */
	private static final float CHUM_RANGE_MODIFIER = 2.0f;
	private static final int CHUM_CONSUMPTION_AMOUNT = 3;
	
	private static final int VALUE = 600;
	private static final float FIGHT = 3.0f;
	private static final int WEIGHT = 100;
	
	public Pirarucu(ModelLibrary modelLibrary) {
		// -1 forces a random weight, and 1.0f leaves the draw at its unscaled size.
		this(modelLibrary, 1.0f, -1);
	}

	public Pirarucu(ModelLibrary modelLibrary, float sizeModifier, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeModifier, weight), sizeModifier, modelLibrary, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Static so it can be evaluated before super(...) completes; a weight of 0 or more passes
	 * through unchanged.
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		//TODO tune size modifier variance
		int fishWeight = weight;
		if (weight < 0) {
			// The cast drops the fraction after scaling: a draw of 45 with sizeModifier 1.5 gives
			// 67.
			fishWeight = (int) (FishWeight.getRandomWeight(30, 6, 14, 0, 20) * sizeModifier);
		}
		return fishWeight;
	}
	
	/**
	 * Always WEIGHT, the species constant, not this catch's weight.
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
