/*
 * Defines the Megalodon species by passing fixed stats, model and texture settings to the Fish
 * constructor with a catch weight that is either supplied or randomly drawn and scaled. Besides
 * the model offsets and chum settings, it overrides the rotation increment count, the bait turn
 * distance and getXOffset. These overrides return fixed values that Fish reads back in place of
 * its own.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Megalodon extends Fish {

	public static final String ID = "megalodon";
	public static final String NAME = "Megalodon";
	public static final String MODEL_FOLDER = "models/fish/megalodon";
	private static final float MODEL_SCALE = 0.09f;
	private static final String TEXTURE_IMAGE = "megalodon_256x128.png";
	
	private static final float MODEL_X_OFFSET = 0.1275f;
	private static final float MODEL_OFFSET = 12.0f;
	private static final float MODEL_Z_OFFSET = -1.05f;

	/**
	 * Returned by getBaitTurnDistance below.
	 */
	private static final float BAIT_TURN_DISTANCE = 4.0f;
	private static final float CHUM_RANGE_MODIFIER = 2.0f;
	private static final int CHUM_CONSUMPTION_AMOUNT = 8;
	
	private static final int VALUE = 1500;
	private static final float FIGHT = 4.0f;
	private static final int WEIGHT = 2000;
	
	/**
	 * Returned by getRotationIncrements below.
	 */
	private static final int ROTATION_INCREMENTS = 20;
	
	public Megalodon(ModelLibrary modelLibrary) {
		// -1 sends getFishWeight down the random path, and 1.0f leaves the draw unscaled.
		this(modelLibrary, 1.0f, -1);
	}

	public Megalodon(ModelLibrary modelLibrary, float sizeModifier, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeModifier, weight), sizeModifier, modelLibrary, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Static so it can be called inside the super(...) argument list; a weight of 0 or more passes
	 * straight through.
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		//TODO tune size modifier variance
		int fishWeight = weight;
		if (weight < 0) {
			// The scaled draw is truncated by the int cast: 900 with sizeModifier 1.5 gives 1350,
			// and 901 with 0.5 gives 450.
			fishWeight = (int) (FishWeight.getRandomWeight(500, 6, 25, 0, 400) * sizeModifier);
		}
		return fishWeight;
	}
	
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
	public float getXOffset() {
		// This is a literal and is independent of MODEL_X_OFFSET, which getModelXOffset returns
		// separately.
		return 6.0f;
	}
	
	@Override
	public int getRotationIncrements() {
		return ROTATION_INCREMENTS;
	}
	
	@Override
	public float getBaitTurnDistance() {
		return BAIT_TURN_DISTANCE;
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
