package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

/**
 * Pliosaur species values. It has the same WEIGHT as Plesiosaur at half the VALUE, and it
 * overrides getAxisRotation rather than getXRotation.
 */
public class Pliosaur extends Fish {
	// basic information
	public static final String ID = "pliosaur";
	public static final String NAME = "Pliosaur";
	private static final int VALUE = 900;
	private static final float FIGHT = 3;
	/**
	 * Passed to Fish and also returned by getStandardWeight; keep one constant for both.
	 */
	private static final int WEIGHT = 2000;
	
	// combat information
	private static final int CHUM_CONSUMPTION_AMOUNT = 6;
	private static final float CHUM_RANGE_MODIFIER = 1.5f;
	
	// render information
	private static final String TEXTURE_IMAGE = "pliosaur_0256.png";
	public static final String MODEL_FOLDER = "models/fish/pliosaur";
	private static final float MODEL_SCALE = 0.9f;
	private static final float MODEL_X_OFFSET = 0.45f;
	/**
	 * Passed to Fish as the model offset and also returned by getModelYOffset.
	 */
	private static final float MODEL_OFFSET = 10.5f;
	private static final float MODEL_Z_OFFSET = 0f;
	private static final int ROTATION_INCREMENTS = 20;
	private static final float BAIT_TURN_DISTANCE = 4.0f;
	private static final float AXIS_ROTATION = 90f;

	/**
	 * Basic constructor sets the size to 1 and calls the size constructor
	 * 
	 * @param modelLibrary A reference to the model library for this object
	 */
	public Pliosaur(ModelLibrary modelLibrary) {
		// The -1 weight selects a random weight at size 1 in getFishWeight.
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
	public Pliosaur(ModelLibrary modelLibrary, float size, int fishWeight) {
		super(NAME, VALUE, FIGHT, WEIGHT,
				getFishWeight(size, fishWeight), size, modelLibrary, 
				MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}

	/**
	 * Static so it can run inside the super(...) call. A negative fishWeight draws a random weight
	 * times size, truncated by the int cast: a draw of 700.9 at size 1.0 gives 700. Zero or
	 * positive is kept as given and ignores size.
	 */
	private static int getFishWeight(float size, int fishWeight) {
		return fishWeight < 0 ?
				(int) (FishWeight.getRandomWeight(500, 3, 35, 0, 400) * size)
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
	public float getAxisRotation() {
		return AXIS_ROTATION;
	}

	@Override
	public float getXOffset() {
		// The literal equals half of MODEL_OFFSET (10.5 / 2 = 5.25) and does not track it.
		return 5.25f;
	}

	@Override
	public int getRotationIncrements() {
		return ROTATION_INCREMENTS;
	}

	@Override
	protected int getChumConsumptionAmount() {
		return CHUM_CONSUMPTION_AMOUNT;
	}

	@Override
	public float getBaitTurnDistance() {
		return BAIT_TURN_DISTANCE;
	}
	
	@Override
	public float getChumRangeModifier() {
		return CHUM_RANGE_MODIFIER;
	}
}
