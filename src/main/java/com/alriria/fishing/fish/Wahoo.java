package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Wahoo extends Fish {
	
	/** A unique identifier for this fish */
	public static final String ID = "wahoo";
	
	/** The name of this fish. */
	public static final String NAME = "Wahoo";
	
	/** The base path of this fish's 3d model resources */
	public static final String MODEL_FOLDER = "models/fish/wahoo";
	
	/** The filename of the image used to texture this fish's 3d model */
	private static final String TEXTURE_IMAGE = "wahoo_0512x0128.png";
	
	/** The point value of this fish. */
	private static final int VALUE = 400;
	
	/** The fight rating of this fish. */
	private static final float FIGHT = 2.5f;
	
	/** The fish's weight */
	private static final int WEIGHT = 120;
	
	/** Used to scale the 3d model of this fish. */
	private static final float MODEL_SCALE = 0.0200f;
	
	private static final float MODEL_X_OFFSET = -0.18f;
	
	private static final float MODEL_Z_OFFSET = -0.075f;
	
	private static final float MODEL_OFFSET = 5.5f;
	
	/**
	 * Constructor.
	 *
	 * @param modelLibrary
	 */
	public Wahoo(ModelLibrary modelLibrary) {
		this(modelLibrary, 1.0f, -1);
	}
	
	/**
	 * Constructor.
	 *
	 * @param modelLibrary
	 * @param sizeRatio The size to make this fish. 1.0 is the default size of this fish.
	 * @param weight The weight of the fish. If less than 0, a new weight will be assigned.
	 */
	public Wahoo(ModelLibrary modelLibrary, final float sizeRatio, final int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeRatio, weight), sizeRatio, modelLibrary,
				MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Only a negative weight is replaced, and 0 passes through. The random result is scaled by
	 * sizeRatio and truncated by the int cast, e.g. 45.8 becomes 45.
	 */
	private static int getFishWeight(float sizeRatio, int weight) {
		if (weight < 0) {
			// With WEIGHT 120 the integer divisions give 30 and 20.
			weight = (int) (FishWeight.getRandomWeight(WEIGHT / 4, 6, 14, 0, WEIGHT / 6) * sizeRatio);
		}
		return weight;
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
	
	/**
	 * There is no getModelYOffset override here, so the Y offset comes from Fish. MODEL_OFFSET
	 * reaches Fish only through the constructor.
	 */
	@Override
	public float getModelZOffset() {
		return MODEL_Z_OFFSET;
	}
	
	private static final float CHUM_RANGE_MODIFIER = 1.2f;
	
	private static final int CHUM_CONSUMPTION_AMOUNT = 2;

	/**
	 * Overrides the Fish default. Tylosaurus and Xiphactinus use 6.
	 */
	@Override
	protected int getChumConsumptionAmount() {
		return CHUM_CONSUMPTION_AMOUNT;
	}

	@Override
	public float getChumRangeModifier() {
		return CHUM_RANGE_MODIFIER;
	}
}
