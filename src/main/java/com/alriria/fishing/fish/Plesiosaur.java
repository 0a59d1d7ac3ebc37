package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

/**
 * Plesiosaur species values. It overrides canJump, getXRotation and the chum, turn and rotation
 * getters; everything else comes from Fish.
 */
public class Plesiosaur extends Fish {
	// basic information
	public static final String ID = "plesiosaur";
	public static final String NAME = "Plesiosaur";
	private static final int VALUE = 1800;
	private static final float FIGHT = 3;
	/**
	 * Passed to Fish and also returned by getStandardWeight, so both stay in step only while they
	 * share this constant.
	 */
	private static final int WEIGHT = 2000;
	
	// combat information
	private static final int CHUM_CONSUMPTION_AMOUNT = 8;
	private static final float CHUM_RANGE_MODIFIER = 2f;
	
	// display information
	private static final String TEXTURE_IMAGE = "plesio_0512x0128.png";
	public static final String MODEL_FOLDER = "models/fish/plesiosaur";
	private static final float MODEL_SCALE = 0.06f;
	private static final float MODEL_X_OFFSET = 0.084f;
	/**
	 * Passed to Fish as the model offset and also returned by getModelYOffset.
	 */
	private static final float MODEL_OFFSET = 20f;
	private static final float MODEL_Z_OFFSET = 0f;
	private static final int ROTATION_INCREMENTS = 60;
	private static final float BAIT_TURN_DISTANCE = 6.0f;
	private static final float X_ROTATION = -90f;

	/**
	 * Basic constructor sets the size to 1 and calls the size constructor
	 * 
	 * @param modelLibrary A reference to the model library for this object
	 */
	public Plesiosaur(ModelLibrary modelLibrary) {
		// The -1 weight takes the random branch of getFishWeight, so each fish built this way gets
		// a fresh weight at size 1.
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
	public Plesiosaur(ModelLibrary modelLibrary, float size, int fishWeight) {
		super(NAME, VALUE, FIGHT, WEIGHT,
				getFishWeight(size, fishWeight), size, modelLibrary, 
				MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}

	/**
	 * Static because it runs inside the super(...) arguments, before the instance exists. A
	 * negative fishWeight draws a random weight scaled by size. Zero or above is used as given,
	 * unscaled. The int cast truncates, e.g. a draw of 612.8 at size 0.5 gives 306.
	 */
	private static int getFishWeight(float size, int fishWeight) {
		return fishWeight < 0 ?
				(int) (FishWeight.getRandomWeight(500, 3, 25, 0, 400) * size)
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
	public float getXRotation() {
		return X_ROTATION;
	}

	/**
	 * The literal equals half of MODEL_OFFSET (20 / 2 = 10) but does not follow it if MODEL_OFFSET
	 * changes.
	 */
	@Override
	public float getXOffset() {
		return 10f;
	}

	/**
	 * Always false for this species.
	 */
	@Override
	public boolean canJump() {
		return false;
	}

	@Override
	public int getRotationIncrements() {
		return ROTATION_INCREMENTS;
	}
	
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
