package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

/**
 * Salmon species values. There are no chum, turn, rotation or Y-offset overrides here, so those
 * come from Fish.
 */
public class Salmon extends Fish {
	public static final String ID = "salmon";
	public static final String NAME = "Salmon";
	private static final int VALUE = 200;
	private static final int WEIGHT = 20;
	private static final float FIGHT = 1.5f;
	private static final String TEXTURE_IMAGE = "salmon_0256x0064.png";
	public static final String MODEL_FOLDER = "models/fish/salmon";
	private static final float MODEL_SCALE = 0.02f;
	private static final float MODEL_X_OFFSET = -0.09f;
	/**
	 * Reaches Fish only through the constructor; getModelYOffset is not overridden here.
	 */
	private static final float MODEL_OFFSET = 3f;
	private static final float MODEL_Z_OFFSET = -0.075f;

	/**
	 * Basic constructor sets the size to 1 and calls the size constructor
	 * 
	 * @param modelLibrary A reference to the model library for this object
	 */
	public Salmon(ModelLibrary modelLibrary) {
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
	public Salmon(ModelLibrary modelLibrary, float size, int fishWeight) {
		super(NAME, VALUE, FIGHT, WEIGHT,
				getFishWeight(size, fishWeight), size, modelLibrary, 
				MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}

	/**
	 * Static because it is evaluated in the super(...) arguments. A negative fishWeight gives a
	 * random draw times size with the fraction dropped, e.g. 12.6 at size 1.0 gives 12. Zero or
	 * positive is used unchanged.
	 */
	private static int getFishWeight(float size, int fishWeight) {
		return fishWeight < 0 ?
				(int) (FishWeight.getRandomWeight(10, 6, 10, 0, 5) * size)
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
}
