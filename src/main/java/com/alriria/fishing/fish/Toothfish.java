package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

/**
 * Patagonian Toothfish species values. It has the same chum consumption and range as Swordfish.
 */
public class Toothfish extends Fish {
	// basic information
	public static final String ID = "toothfish";
	public static final String NAME = "Patagonian Toothfish";
	private static final int VALUE = 500;
	private static final float FIGHT = 2.5f;
	/**
	 * Passed to Fish and returned by getStandardWeight; both read this constant.
	 */
	private static final int WEIGHT = 350;
	
	// combat information
	private static final int CHUM_CONSUMPTION_AMOUNT = 2;
	private static final float CHUM_RANGE_MODIFIER = 1.2f;
	
	// render information
	private static final String TEXTURE_IMAGE = "toothfish_0256x0128.png";
	public static final String MODEL_FOLDER = "models/fish/toothfish";
	private static final float MODEL_SCALE = 0.04f;
	private static final float MODEL_X_OFFSET = -0.1143f;
	/**
	 * Reaches Fish only through the constructor; getModelYOffset is not overridden here.
	 */
	private static final float MODEL_OFFSET = 5.943f;
	private static final float MODEL_Z_OFFSET = -0.16f;

	/**
	 * Basic constructor sets the size to 1 and calls the size constructor
	 * 
	 * @param modelLibrary A reference to the model library for this object
	 */
	public Toothfish(ModelLibrary modelLibrary) {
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
	public Toothfish(ModelLibrary modelLibrary, float size, int fishWeight) {
		super(NAME, VALUE, FIGHT, WEIGHT,
				getFishWeight(size, fishWeight), size, modelLibrary, 
				MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}

	/**
	 * Static so it can run inside super(...). A negative fishWeight gives a random draw times
	 * size, truncated: 58.6 at size 1.0 gives 58. Zero or positive is kept as given.
	 */
	private static int getFishWeight(float size, int fishWeight) {
		return fishWeight < 0 ?
				(int) (FishWeight.getRandomWeight(50, 1, 20, 0, 35) * size)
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
