package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

/**
 * Tiger Shark species values. The ID contains an underscore, like the model folder name, unlike
 * the other IDs here.
 */
public class TigerShark extends Fish {
	// basic information
	public static final String ID = "tiger_shark";
	public static final String NAME = "Tiger Shark";
	private static final int VALUE = 1000;
	private static final float FIGHT = 3.5f;
	/**
	 * Passed to Fish and returned by getStandardWeight; both read this constant.
	 */
	private static final int WEIGHT = 500;
	
	// combat information
	private static final int CHUM_CONSUMPTION_AMOUNT = 6;
	private static final float CHUM_RANGE_MODIFIER = 2f;
	
	// render information
	private static final String TEXTURE_IMAGE = "tigershark_0256x0128.png";
	public static final String MODEL_FOLDER = "models/fish/tiger_shark";
	private static final float MODEL_SCALE = 0.05f;
	private static final float MODEL_X_OFFSET = 0.9f;
	/**
	 * Reaches Fish only through the constructor; getModelYOffset is not overridden.
	 */
	private static final float MODEL_OFFSET = 6.7f;
	private static final float MODEL_Z_OFFSET = -0.7f;
	
	
	/**
	 * Basic constructor sets the size to 1 and calls the size constructor
	 * 
	 * @param modelLibrary A reference to the model library for this object
	 */
	public TigerShark(ModelLibrary modelLibrary) {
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
	public TigerShark(ModelLibrary modelLibrary, float size, int fishWeight) {
		super(NAME, VALUE, FIGHT, WEIGHT,
				getFishWeight(size, fishWeight), size, modelLibrary, 
				MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}

	/**
	 * Static because it is evaluated before the instance exists. A negative weight draws at
	 * random, scales by size and truncates: 210.5 at size 1.2 gives 252. Zero or above is used
	 * unchanged.
	 */
	private static int getFishWeight(float size, int fishWeight) {
		return fishWeight < 0 ?
				(int) (FishWeight.getRandomWeight(200, 6, 20, 0, 90) * size)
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
	protected int getChumConsumptionAmount() {
		return CHUM_CONSUMPTION_AMOUNT;
	}
	
	@Override
	public float getChumRangeModifier() {
		return CHUM_RANGE_MODIFIER;
	}
}
