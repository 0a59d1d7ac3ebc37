package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

/**
 * Swordfish species values. It overrides the chum getters but not the Y offset, so getModelYOffset
 * comes from Fish.
 */
public class Swordfish extends Fish {
	// basic information
	public static final String ID = "swordfish";
	public static final String NAME = "Swordfish";
	private static final int VALUE = 500;
	private static final float FIGHT = 2.6f;
	/**
	 * Passed to Fish and returned by getStandardWeight; both read this constant.
	 */
	private static final int WEIGHT = 180;
	
	// combat information
	private static final int CHUM_CONSUMPTION_AMOUNT = 2;
	private static final float CHUM_RANGE_MODIFIER = 1.2f;
	
	// render information
	private static final String TEXTURE_IMAGE = "swordfish_0256x0128.png";
	public static final String MODEL_FOLDER = "models/fish/swordfish";
	private static final float MODEL_SCALE = 0.037f;
	private static final float MODEL_X_OFFSET = -0.2f;
	/**
	 * Reaches Fish only through the constructor.
	 */
	private static final float MODEL_OFFSET = 4.02f;
	private static final float MODEL_Z_OFFSET = -0.4f;

	/**
	 * Basic constructor sets the size to 1 and calls the size constructor
	 * 
	 * @param modelLibrary A reference to the model library for this object
	 */
	public Swordfish(ModelLibrary modelLibrary) {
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
	public Swordfish(ModelLibrary modelLibrary, float size, int fishWeight) {
		super(NAME, VALUE, FIGHT, WEIGHT,
				getFishWeight(size, fishWeight), size, modelLibrary, 
				MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}

	/**
	 * Static so it can be called inside super(...). A negative weight gives a random draw times
	 * size, truncated: 66.3 at size 0.8 gives 53. A weight of zero or more is returned as given.
	 */
	private static int getFishWeight(float size, int fishWeight) {
		return fishWeight < 0 ?
				(int) (FishWeight.getRandomWeight(60, 6, 14, 0, 30) * size)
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
