/*
 * Defines the Perch species by passing fixed stats, model and texture settings to the Fish
 * constructor with a catch weight that is supplied or drawn. The random path divides by 10 and
 * then applies a floor of 1. It overrides only the model offsets.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Perch extends Fish {

	public static final String ID = "perch";
	public static final String NAME = "Perch";
	public static final String MODEL_FOLDER = "models/fish/perch";
	private static final float MODEL_SCALE = 0.006f;
	private static final String TEXTURE_IMAGE = "perch_256.png";
	
	private static final float MODEL_X_OFFSET = -0.15f;
	private static final float MODEL_OFFSET = 1.6f;
	private static final float MODEL_Z_OFFSET = 0.0f;
	
	private static final int VALUE = 20;
	private static final float FIGHT = 1.0f;
	private static final int WEIGHT = 2;
	
	public Perch(ModelLibrary modelLibrary) {
		// -1 selects the random branch at size 1.0f.
		this(modelLibrary, 1.0f, -1);
	}

	public Perch(ModelLibrary modelLibrary, float sizeModifier, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeModifier, weight), sizeModifier, modelLibrary, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}

	/**
	 * Static so it can run inside super(...); a supplied weight of 0 or more skips both the
	 * division and the floor, so 0 stays 0.
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		//TODO tune size modifier variance
		int fishWeight = weight;
		if (weight < 0) {
			// The cast applies to the scaled draw before the integer division by 10: 25 gives 2,
			// and 8 gives 0.
			fishWeight = (int) (FishWeight.getRandomWeight(0, 2, 6, 0, 10) * sizeModifier) / 10;
			// Raises any result below 1, such as the 0 from a draw of 8, to 1, so a random Perch
			// always weighs at least 1.
			if (fishWeight < 1) {
				fishWeight = 1;
			}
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
}
