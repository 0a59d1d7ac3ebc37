/*
 * Defines the Peacock Bass species by passing fixed name, value, fight, standard weight, model
 * folder, scale, offset and texture to the Fish constructor with a per-catch weight. When the
 * caller's weight is negative, the weight is replaced by a FishWeight draw multiplied by the size
 * modifier. The overrides return fixed X, Y and Z offsets plus chum range and consumption values,
 * which Fish uses in place of its defaults.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class PeacockBass extends Fish {

	public static final String ID = "peacockbass";
	public static final String NAME = "Peacock Bass";
	public static final String MODEL_FOLDER = "models/fish/peacockbass";
	private static final float MODEL_SCALE = 0.01f;
	private static final String TEXTURE_IMAGE = "peacock_bass_256.png";
	
	private static final float MODEL_X_OFFSET = -0.2f;
	private static final float MODEL_OFFSET = 2.7f;
	private static final float MODEL_Z_OFFSET = 0.0f;
	
	private static final float CHUM_RANGE_MODIFIER = 1.2f;
	private static final int CHUM_CONSUMPTION_AMOUNT = 2;
	
	private static final int VALUE = 50;
	private static final float FIGHT = 1.7f;
	private static final int WEIGHT = 10;
	
	public PeacockBass(ModelLibrary modelLibrary) {
		// -1 requests a random weight, and 1.0f leaves the draw at its unscaled size.
		this(modelLibrary, 1.0f, -1);
	}

	public PeacockBass(ModelLibrary modelLibrary, float sizeModifier, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeModifier, weight), sizeModifier, modelLibrary, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Static because it is called within the super(...) arguments; a weight of 0 or more is
	 * returned untouched.
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		//TODO tune size modifier variance
		int fishWeight = weight;
		if (weight < 0) {
			// The int cast drops the fraction: a draw of 6 with sizeModifier 1.4 gives 8.
			fishWeight = (int) (FishWeight.getRandomWeight(1, 1, 10, 0, 5) * sizeModifier);
		}
		return fishWeight;
	}
	
	/**
	 * Reports the fixed species WEIGHT, not the catch weight passed to super.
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
