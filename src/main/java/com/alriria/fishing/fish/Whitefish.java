package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

/**
 * This is a class that represents a whitefish which can be caught.
 *
 */
public class Whitefish extends Fish {
	
	/** A unique identifier for this fish */
	public static final String ID = "whitefish";
	
	/** The name of this fish. */
	public static final String NAME = "Whitefish";
	
	/** The base path of this fish's 3d model resources */
	public static final String MODEL_FOLDER = "models/fish/whitefish";
	
	/** The filename of the image used to texture this fish's 3d model */
	private static final String TEXTURE_IMAGE = "whitefish_0256x0128.png";
	
	/** The point value of this fish. */
	private static final int VALUE = 100;
	
	/** The fight rating of this fish. */
	private static final float FIGHT = 1f;
	
	/** The fish's weight */
	private static final int WEIGHT = 40;
	
	/** Used to scale the 3d model of this fish. */
	private static final float MODEL_SCALE = 0.0240f;
	
	private static final float MODEL_X_OFFSET = 0.093f;
	
	private static final float MODEL_Z_OFFSET = -0.185f;
	
	private static final float MODEL_OFFSET = 3.7f;
	
	/**
	 * Constructor.
	 *
	 * @param modelLibrary
	 */
	public Whitefish(ModelLibrary modelLibrary) {
		this(modelLibrary, 1.0f, -1);
	}
	
	/**
	 * Constructor.
	 *
	 * @param modelLibrary
	 * @param sizeRatio The size to make this fish. 1.0 is the default size of this fish.
	 * @param weight The weight of the fish. If less than 0, a new weight will be assigned.
	 */
	public Whitefish(ModelLibrary modelLibrary, final float sizeRatio, final int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeRatio, weight), sizeRatio, modelLibrary,
				MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}

	/**
	 * Only a negative weight is replaced, and 0 is kept as is. The result is scaled by sizeRatio
	 * and truncated by the int cast.
	 */
	private static int getFishWeight(float sizeRatio, int weight) {
		if (weight < 0) {
			// With WEIGHT 40, 40 / 2 = 20 and 40 / 8 = 5. Integer division drops any remainder if
			// WEIGHT changes, e.g. 45 / 8 = 5.
			weight = (int) (FishWeight.getRandomWeight(WEIGHT / 2, 6, 14, 0, WEIGHT / 8) * sizeRatio);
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
	 * There is no getModelYOffset override, so the Y offset is whatever Fish provides.
	 * MODEL_OFFSET reaches Fish only via the constructor.
	 */
	@Override
	public float getModelZOffset() {
		return MODEL_Z_OFFSET;
	}
}
