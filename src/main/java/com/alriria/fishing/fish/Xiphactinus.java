package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Xiphactinus extends Fish {
	
	/** A unique identifier for this fish */
	public static final String ID = "xiphactinus";
	
	/** The name of this fish. */
	public static final String NAME = "Xiphactinus";
	
	/** The base path of this fish's 3d model resources */
	public static final String MODEL_FOLDER = "models/fish/xiphactinus";
	
	/** The filename of the image used to texture this fish's 3d model */
	private static final String TEXTURE_IMAGE = "xiph_256x64.png";
	
	/** The point value of this fish. */
	private static final int VALUE = 300;
	
	/** The fight rating of this fish. */
	private static final float FIGHT = 2.0f;
	
	/** The fish's weight */
	private static final int WEIGHT = 500;
	
	/** Used to scale the 3d model of this fish. */
	private static final float MODEL_SCALE = 5.0000f;
	
	private static final float AXIS_ROTATION = 90f;
	
	private static final float X_ROTATION = -90f;
	
	private static final float MODEL_X_OFFSET = 0.084f;
	
	private static final float MODEL_Z_OFFSET = 0;
	
	private static final float MODEL_OFFSET = 7.4f;
	
	/**
	 * Constructor.
	 *
	 * @param modelLibrary
	 */
	public Xiphactinus(ModelLibrary modelLibrary) {
		this(modelLibrary, 1.0f, -1);
	}
	
	/**
	 * Constructor.
	 *
	 * @param modelLibrary
	 * @param sizeRatio The size to make this fish. 1.0 is the default size of this fish.
	 * @param weight The weight of the fish. If less than 0, a new weight will be assigned.
	 */
	public Xiphactinus(ModelLibrary modelLibrary, final float sizeRatio, final int weight) {
		// getFishWeight is static because it is evaluated in the super(...) argument list, before
		// the instance exists. MODEL_OFFSET is passed here and is also returned by
		// getModelYOffset.
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeRatio, weight), sizeRatio, modelLibrary,
				MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Only a negative weight is replaced, and 0 passes through. The result is scaled by sizeRatio
	 * and truncated by the int cast.
	 */
	private static int getFishWeight(float sizeRatio, int weight) {
		if (weight < 0) {
			// These arguments are literals, not derived from WEIGHT (500) as in the other fish, so
			// changing WEIGHT leaves them as they are.
			weight = (int) (FishWeight.getRandomWeight(200, 6, 20, 0, 90) * sizeRatio);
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
	
	@Override
	public float getModelYOffset() {
		return MODEL_OFFSET;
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
	public float getXRotation() {
		return X_ROTATION;
	}
	
	/**
	 * This uses the same chum range as Wahoo with the consumption amount of Tylosaurus.
	 */
	private static final float CHUM_RANGE_MODIFIER = 1.2f;
	
	private static final int CHUM_CONSUMPTION_AMOUNT = 6;

	@Override
	protected int getChumConsumptionAmount() {
		return CHUM_CONSUMPTION_AMOUNT;
	}

	@Override
	public float getChumRangeModifier() {
		return CHUM_RANGE_MODIFIER;
	}
}
