/*
 * Defines the Jau Catfish species by passing fixed name, value, fight, standard weight, model
 * folder, scale, vertical offset and texture to the Fish constructor, together with a weight for
 * this one catch. That catch weight is either the caller's value or, when the caller passes a
 * negative number, a FishWeight draw scaled by the size modifier. The overrides then hand fixed
 * model offsets and chum settings back to the superclass.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Jau extends Fish {

	public static final String ID = "jau";
	public static final String NAME = "Jau Catfish";
	public static final String MODEL_FOLDER = "models/fish/jau";
	private static final float MODEL_SCALE = 0.0153f;
	private static final String TEXTURE_IMAGE = "jau_catfish_256.png";
	
	private static final float MODEL_X_OFFSET = -0.3825f;
	private static final float MODEL_OFFSET = 4.5f;
	private static final float MODEL_Z_OFFSET = 0.0f;
	
	private static final float CHUM_RANGE_MODIFIER = 2f;
	private static final int CHUM_CONSUMPTION_AMOUNT = 4;
	
	private static final int VALUE = 250;
	private static final float FIGHT = 3.5f;
	private static final int WEIGHT = 150;
	
	public Jau(ModelLibrary modelLibrary) {
		// -1 is below zero, so getFishWeight draws a random weight, and 1.0f leaves that draw
		// unscaled.
		this(modelLibrary, 1.0f, -1);
	}
	
	public Jau(ModelLibrary modelLibrary, float sizeModifier, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeModifier, weight), sizeModifier, modelLibrary, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Static because it runs as an argument inside super(...), before any instance exists; a
	 * weight of 0 or more passes through unchanged.
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		//TODO tune size modifier variance
		int fishWeight = weight;
		if (weight < 0) {
			// The int cast truncates toward zero: a draw of 70 with sizeModifier 1.5 gives 105,
			// while 70 with 0.75 gives 52.
			fishWeight = (int) (FishWeight.getRandomWeight(60, 6, 14, 0, 20) * sizeModifier);
		}
		return fishWeight;
	}
	
	/**
	 * Always the species constant WEIGHT, not the per-catch weight computed in getFishWeight.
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
