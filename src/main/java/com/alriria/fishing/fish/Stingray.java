package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

/**
 * Stingray species values. The offsets, axis rotation and chum values equal SpottedRay's, so
 * change both when adjusting the model placement or chum.
 */
public class Stingray extends Fish {
	// basic information
	public static final String ID = "stingray";
	public static final String NAME = "Stingray";
	private static final int VALUE = 1000;
	private static final float FIGHT = 3;
	/**
	 * Passed to Fish and returned by getStandardWeight; both read this constant.
	 */
	private static final int WEIGHT = 600;
	
	// combat information
	private static final float CHUM_RANGE_MODIFIER = 0.5f;
	private static final int CHUM_CONSUMPTION_AMOUNT = 1;
	
	// render information
	private static final String TEXTURE_IMAGE = "stingray_0256.png";
	public static final String MODEL_FOLDER = "models/fish/stingray";
	private static final float MODEL_SCALE = 0.06f;
	private static final float MODEL_X_OFFSET = -0.09f;
	/**
	 * Reaches Fish only through the constructor; getModelYOffset is not overridden here.
	 */
	private static final float MODEL_OFFSET = 9f;
	private static final float MODEL_Z_OFFSET = -0.065f;
	private static final float AXIS_ROTATION = 90f;

	/**
	 * Basic constructor sets the size to 1 and calls the size constructor
	 * 
	 * @param modelLibrary A reference to the model library for this object
	 */
	public Stingray(ModelLibrary modelLibrary) {
		// The -1 weight makes getFishWeight pick a random weight at size 1.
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
	public Stingray(ModelLibrary modelLibrary, float size, int fishWeight) {
		super(NAME, VALUE, FIGHT, WEIGHT,
				getFishWeight(size, fishWeight), size, modelLibrary, 
				MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}

	private static int getFishWeight(float size, int fishWeight) {
		// Negative means random: the draw is multiplied by size and truncated by the int cast,
		// e.g. 320.9 at size 1.0 gives 320. A weight of zero or more skips the draw and ignores
		// size.
		return fishWeight < 0 ?
				(int) (FishWeight.getRandomWeight(300, 6, 20, 0, 50) * size)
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
	public float getModelZOffset() {
		return MODEL_Z_OFFSET;
	}

	@Override
	public float getAxisRotation() {
		return AXIS_ROTATION;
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
