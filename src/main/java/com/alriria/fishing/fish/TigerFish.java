package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

/**
 * Tigerfish species values. Its FIGHT of 4 is the highest in this set, and its chum range matches
 * Plesiosaur and TigerShark at 2.
 */
public class TigerFish extends Fish {
	// basic information
	public static final String ID = "tigerfish";
	public static final String NAME = "Tigerfish";
	private static final int VALUE = 400;
	private static final float FIGHT = 4;
	/**
	 * Passed to Fish and returned by getStandardWeight; both read this constant.
	 */
	private static final int WEIGHT = 50;
	
	// combat information
	private static final int CHUM_CONSUMPTION_AMOUNT = 5;
	private static final float CHUM_RANGE_MODIFIER = 2f;
	
	// render information
	private static final String TEXTURE_IMAGE = "tigerfish_0256x0128.png";
	public static final String MODEL_FOLDER = "models/fish/tigerfish";
	private static final float MODEL_SCALE = 0.0242f;
	private static final float MODEL_X_OFFSET = 0.1f;
	/**
	 * Reaches Fish only through the constructor; getModelYOffset is not overridden.
	 */
	private static final float MODEL_OFFSET = 3.58f;
	private static final float MODEL_Z_OFFSET = -0.2f;
	
	/**
	 * Basic constructor sets the size to 1 and calls the size constructor
	 * 
	 * @param modelLibrary A reference to the model library for this object
	 */
	public TigerFish(ModelLibrary modelLibrary) {
		// The -1 weight selects the random branch at size 1.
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
	public TigerFish(ModelLibrary modelLibrary, float size, int fishWeight) {
		super(NAME, VALUE, FIGHT, WEIGHT,
				getFishWeight(size, fishWeight), size, modelLibrary, 
				MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}

	/**
	 * Negative fishWeight means a random draw times size, cut to int: 11.9 at size 1.0 gives 11.
	 * Zero or positive is passed through and ignores size.
	 */
	private static int getFishWeight(float size, int fishWeight) {
		return fishWeight < 0 ?
				(int) (FishWeight.getRandomWeight(10, 5, 10, 0, 10) * size)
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
