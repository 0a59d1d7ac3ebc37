package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

/**
 * Trout species values, the lightest and lowest-value fish here. It has no chum overrides, so Fish
 * supplies those.
 */
public class Trout extends Fish {
	public static final String ID = "trout";
	public static final String NAME = "Trout";
	private static final int VALUE = 40;
	private static final float FIGHT = 0.9f;
	/**
	 * Passed to Fish and returned by getStandardWeight; both read this constant.
	 */
	private static final int WEIGHT = 4;
	private static final String TEXTURE_IMAGE = "trout_256.png";
	public static final String MODEL_FOLDER = "models/fish/trout";
	private static final float MODEL_SCALE = 0.008f;
	private static final float MODEL_X_OFFSET = -0.2f;
	/**
	 * Passed to Fish and also returned by getModelYOffset.
	 */
	private static final float MODEL_OFFSET = 2.2f;
	private static final float MODEL_Z_OFFSET = 0f;

	/**
	 * Basic constructor sets the size to 1 and calls the size constructor
	 * 
	 * @param modelLibrary A reference to the model library for this object
	 */
	public Trout(ModelLibrary modelLibrary) {
		// The -1 weight makes getFishWeight draw a random weight at size 1.
		this(modelLibrary, 1.0f, -1);
	}

	/**
	 * Creates a fish object with the given model library
	 * reference, size and weight
	 * 
	 * @param modelLibrary A reference to the model library for this object
	 * @param size		   The size of the fish relative to it's base size
	 * @param fishWeight   The weight of the fish, or a negative value for a random weight
	 */
	public Trout(ModelLibrary modelLibrary, float size, int fishWeight) {
		super(NAME, VALUE, FIGHT, WEIGHT,
				getFishWeight(size, fishWeight), size, modelLibrary, 
				MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}

	/**
	 * Static because it runs inside the super(...) arguments. A negative weight draws at random,
	 * scales by size and truncates, so a draw of 0.9 at size 1.0 gives 0. Zero or positive is
	 * returned unchanged.
	 */
	private static int getFishWeight(float size, int fishWeight) {
		return fishWeight < 0 ?
				(int) (FishWeight.getRandomWeight(1, 1, 7, 0, 3) * size)
					: fishWeight;
	}

	@Override
	public int getStandardWeight() {
		return WEIGHT;
	}

	@Override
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
