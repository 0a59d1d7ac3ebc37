/*
 * Defines the Mackerel species by passing fixed stats, model and texture settings to the Fish
 * constructor along with a per-catch weight that is either supplied or drawn from FishWeight. It
 * overrides only the X and Z model offsets. The Y offset, chum range and chum consumption
 * therefore come from Fish.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Mackrel extends Fish {

	/**
	 * The ID string is the lookup key and is spelled independently of the class name.
	 */
	public static final String ID = "mackerel";
	public static final String NAME = "Mackerel";
	public static final String MODEL_FOLDER = "models/fish/mackerel";
	private static final float MODEL_SCALE = 0.0195f;
	private static final String TEXTURE_IMAGE = "mackeral_0256x0128.png";
	
	private static final float MODEL_X_OFFSET = -0.15f;
	private static final float MODEL_OFFSET = 3.0f;
	private static final float MODEL_Z_OFFSET = -0.2f;
	
	private static final int VALUE = 50;
	private static final float FIGHT = 1.0f;
	private static final int WEIGHT = 20;
	
	public Mackrel(ModelLibrary modelLibrary) {
		// -1 triggers the random weight path, and 1.0f keeps the draw at its unscaled size.
		this(modelLibrary, 1.0f, -1);
	}
	
	public Mackrel(ModelLibrary modelLibrary, float sizeModifier, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeModifier, weight), sizeModifier, modelLibrary, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}

	/**
	 * Static so it can be evaluated inside the super(...) call; non-negative weights, including 0,
	 * are returned as given.
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		//TODO tune size modifier variance
		int fishWeight = weight;
		if (weight < 0) {
			// For example, a draw of 12 with sizeModifier 1.25 gives 15; fractions are dropped by
			// the cast.
			fishWeight = (int) (FishWeight.getRandomWeight(10, 6, 14, 0, 5) * sizeModifier);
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
	public float getModelZOffset() {
		return MODEL_Z_OFFSET;
	}
}
