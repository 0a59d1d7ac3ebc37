package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Tylosaurus extends Fish {
	
	/** A unique identifier for this fish */
	public static final String ID = "tylosaurus";
	
	/** The name of this fish. */
	public static final String NAME = "Tylosaurus";
	
	/** The base path of this fish's 3d model resources */
	public static final String MODEL_FOLDER = "models/fish/tylosaurus";
	
	/** The filename of the image used to texture this fish's 3d model */
	private static final String TEXTURE_IMAGE = "tilosaurus_256x128.png";
	
	/** The point value of this fish. */
	private static final int VALUE = 600;
	
	/** The fight rating of this fish. */
	private static final float FIGHT = 2.5f;
	
	/** The fish's weight */
	private static final int WEIGHT = 1500;
	
	/** Used to scale the 3d model of this fish. */
	private static final float MODEL_SCALE = 1.05f;
	
	private static final float AXIS_ROTATION = 90f;
	
	private static final float X_ROTATION = -90f;
	
	private static final float MODEL_X_OFFSET = 1.5f;
	
	private static final float MODEL_Z_OFFSET = 0;
	
	private static final float MODEL_OFFSET = 10.5f;
	
	private static final int ROTATION_INCREMENTS = 20;
	
	/**
	 * Constructor.
	 *
	 * @param modelLibrary
	 */
	public Tylosaurus(ModelLibrary modelLibrary) {
		this(modelLibrary, 1.0f, -1);
	}
	
	/**
	 * Constructor.
	 *
	 * @param modelLibrary
	 * @param sizeRatio The size to make this fish. 1.0 is the default size of this fish.
	 * @param weight The weight of the fish. If less than 0, a new weight will be assigned.
	 */
	public Tylosaurus(ModelLibrary modelLibrary, final float sizeRatio, final int weight) {
		// getFishWeight is static because it runs inside the super(...) argument list, before this
		// object exists. MODEL_OFFSET is passed here and is also returned by getModelYOffset, so
		// changing it moves both.
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeRatio, weight), sizeRatio, modelLibrary,
				MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}

	/**
	 * Only a negative weight is replaced by a random one scaled by sizeRatio. Zero and positive
	 * weights pass through unchanged. The int cast truncates, e.g. 1512.9 becomes 1512.
	 */
	private static int getFishWeight(float sizeRatio, int weight) {
		if (weight < 0) {
			// With WEIGHT 1500 the integer divisions give 500 and 300.
			weight = (int) (FishWeight.getRandomWeight(WEIGHT / 3, 3, 35, 0, WEIGHT / 5) * sizeRatio);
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
	
	@Override
	public float getXOffset() {
		// This is a literal, not derived from MODEL_OFFSET or MODEL_X_OFFSET, so it does not
		// follow changes to them.
		return 5.25f;
	}
	
	@Override
	public int getRotationIncrements() {
		return ROTATION_INCREMENTS;
	}
	
	private static final int CHUM_CONSUMPTION_AMOUNT = 6;
	
	private static final float CHUM_RANGE_MODIFIER = 1.5f;
	
	private static final float BAIT_TURN_DISTANCE = 4.0f;

	@Override
	public float getBaitTurnDistance() {
		return BAIT_TURN_DISTANCE;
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
