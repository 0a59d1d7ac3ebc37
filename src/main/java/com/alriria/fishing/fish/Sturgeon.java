package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

/**
 * Sturgeon species values. It is the only class here that stretches the model per axis, and it has
 * no chum overrides, so Fish supplies those.
 */
public class Sturgeon extends Fish {
	public static final String ID = "sturgeon";
	public static final String NAME = "Sturgeon";
	private static final int VALUE = 300;
	private static final float FIGHT = 2;
	private static final int WEIGHT = 250;
	private static final String TEXTURE_IMAGE = "sturgeon_256.png";
	public static final String MODEL_FOLDER = "models/fish/sturgeon";
	private static final float MODEL_SCALE = 0.0326f;
	private static final float MODEL_X_OFFSET = -0.6618f;
	/**
	 * Passed to Fish and also returned by getModelYOffset.
	 */
	private static final float MODEL_OFFSET = 7.1385f;
	private static final float MODEL_Z_OFFSET = 0f;
	/**
	 * Returned by getXScaleAdjust and getZScaleAdjust; the two axes are adjusted by different
	 * amounts, 0.7 and 0.8.
	 */
	private static final float MODEL_X_SCALE_ADJUST = 0.7f;
	private static final float MODEL_Z_SCALE_ADJUST = 0.8f;

	/**
	 * Basic constructor sets the size to 1 and calls the size constructor
	 * 
	 * @param modelLibrary A reference to the model library for this object
	 */
	public Sturgeon(ModelLibrary modelLibrary) {
		// The -1 weight selects a random weight at size 1.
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
	public Sturgeon(ModelLibrary modelLibrary, float size, int fishWeight) {
		super(NAME, VALUE, FIGHT, WEIGHT,
				getFishWeight(size, fishWeight), size, modelLibrary, 
				MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}

	/**
	 * Static because it runs inside the super(...) arguments. A negative fishWeight draws a random
	 * weight times size, fraction dropped: 24.7 at size 1.5 gives 37. Zero or positive is used
	 * unchanged.
	 */
	private static int getFishWeight(float size, int fishWeight) {
		return fishWeight < 0 ?
				(int) (FishWeight.getRandomWeight(20, 1, 10, 0, 100) * size)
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
	
	@Override
    public float getXScaleAdjust() {
    	return MODEL_X_SCALE_ADJUST;
    }
	
	@Override
	public float getZScaleAdjust() {
		return MODEL_Z_SCALE_ADJUST;
	}
}
