package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

/**
 * Blue Spotted Ray species values. Its render offsets and axis rotation match Stingray; only ID,
 * name, value, weight, texture, folder and the random-weight arguments differ.
 */
public class SpottedRay extends Fish {
	// basic information
	public static final String ID = "spottedray";
	public static final String NAME = "Blue Spotted Ray";
	private static final int VALUE = 500;
	private static final float FIGHT = 3;
	/**
	 * Passed to Fish and returned by getStandardWeight; both read this constant.
	 */
	private static final int WEIGHT = 300;
	
	// combat information
	private static final float CHUM_RANGE_MODIFIER = 0.5f;
	private static final int CHUM_CONSUMPTION_AMOUNT = 1;
	
	// render information
	private static final String TEXTURE_IMAGE = "spotted_ray_0256.png";
	public static final String MODEL_FOLDER = "models/fish/spottedray";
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
	public SpottedRay(ModelLibrary modelLibrary) {
		// The -1 weight selects the random branch of getFishWeight at size 1.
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
	public SpottedRay(ModelLibrary modelLibrary, float size, int fishWeight) {
		super(NAME, VALUE, FIGHT, WEIGHT,
				getFishWeight(size, fishWeight), size, modelLibrary, 
				MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}

	/**
	 * Static so it can run before the instance exists. A negative fishWeight draws a random weight
	 * times size, truncated: 55.4 at size 2.0 gives 110. Zero or above is kept as given.
	 */
	private static int getFishWeight(float size, int fishWeight) {
		return fishWeight < 0 ?
				(int) (FishWeight.getRandomWeight(50, 3, 15, 0, 20) * size)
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
