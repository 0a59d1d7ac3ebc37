/*
 * Defines the Marlin species by passing fixed stats, model folder, scale and texture to the Fish
 * constructor with a catch weight that is either supplied or, when negative, randomly drawn and
 * scaled. The X and Z offsets and both chum settings are overridden. Because getModelYOffset is
 * not overridden, MODEL_OFFSET reaches Fish only through the constructor.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Marlin extends Fish {

	public static final String ID = "marlin";
	public static final String NAME = "Marlin";
	public static final String MODEL_FOLDER = "models/fish/marlin";
	private static final float MODEL_SCALE = 0.045f;
	private static final String TEXTURE_IMAGE = "marlin_0256x0128.png";
	
	private static final float MODEL_X_OFFSET = 0.0f;
	private static final float MODEL_OFFSET = 5.3f;
	private static final float MODEL_Z_OFFSET = -0.4f;
	
	/**
	 * Returned by getChumRangeModifier below.
	 */
	private static final float CHUM_RANGE_MODIFIER = 1.2f;
	/**
	 * Returned by getChumConsumptionAmount below.
	 */
	private static final int CHUM_CONSUMPTION_AMOUNT = 2;
	
	private static final int VALUE = 700;
	private static final float FIGHT = 2.8f;
	private static final int WEIGHT = 300;
	
	public Marlin(ModelLibrary modelLibrary) {
		// Passes -1 so a random weight is drawn at the default size modifier of 1.0f.
		this(modelLibrary, 1.0f, -1);
	}

	public Marlin(ModelLibrary modelLibrary, float sizeModifier, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeModifier, weight), sizeModifier, modelLibrary, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Static so it can run before super(...) completes; any weight of 0 or more is kept unchanged.
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		//TODO tune size modifier variance
		int fishWeight = weight;
		if (weight < 0) {
			// Truncated toward zero after scaling: a draw of 150 with sizeModifier 1.1 gives 165.
			fishWeight = (int) (FishWeight.getRandomWeight(120, 6, 14, 0, 50) * sizeModifier);
		}
		return fishWeight;
	}
	
	/**
	 * Reports the fixed species WEIGHT rather than this catch's weight.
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
