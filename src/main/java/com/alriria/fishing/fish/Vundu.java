package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Vundu extends Fish {
	
	/** A unique identifier for this fish */
	public static final String ID = "vundu";
	
	/** The name of this fish. */
	public static final String NAME = "Vundu Catfish";
	
	/** The base path of this fish's 3d model resources */
	public static final String MODEL_FOLDER = "models/fish/vundu";
	
	/** The filename of the image used to texture this fish's 3d model */
	private static final String TEXTURE_IMAGE = "vundu_catfish_256.png";
	
	/** The point value of this fish. */
	private static final int VALUE = 150;
	
	/** The fight rating of this fish. */
	private static final float FIGHT = 2.5f;
	
	/** The fish's weight */
	private static final int WEIGHT = 80;
	
	/** Used to scale the 3d model of this fish. */
	private static final float MODEL_SCALE = 0.0086f;
	
	private static final float MODEL_X_OFFSET = -0.17f;
	
	private static final float MODEL_Z_OFFSET = 0;
	
	private static final float MODEL_OFFSET = 3.279f;
	
	/**
	 * Constructor.
	 *
	 * @param modelLibrary
	 */
	public Vundu(ModelLibrary modelLibrary) {
		this(modelLibrary, 1.0f, -1);
	}
	
	/**
	 * Constructor.
	 *
	 * @param modelLibrary
	 * @param sizeRatio The size to make this fish. 1.0 is the default size of this fish.
	 * @param weight The weight of the fish. If less than 0, a new weight will be assigned.
	 */
	public Vundu(ModelLibrary modelLibrary, final float sizeRatio, final int weight) {
		// getFishWeight is static because it is evaluated in the super(...) arguments, before the
		// instance exists.
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeRatio, weight), sizeRatio, modelLibrary,
				MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Only a negative weight is replaced, and 0 is kept. The random result is scaled by sizeRatio
	 * and truncated by the int cast.
	 */
	private static int getFishWeight(float sizeRatio, int weight) {
		if (weight < 0) {
			// WEIGHT / 4 is 20 here. The last argument is a fixed 12, not derived from WEIGHT, so
			// it stays 12 if WEIGHT changes.
			weight = (int) (FishWeight.getRandomWeight(WEIGHT / 4, 6, 14, 0, 12) * sizeRatio);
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
	 * MODEL_OFFSET also goes to the superclass constructor, so changing it affects both uses.
	 */
	@Override
	public float getModelYOffset() {
		return MODEL_OFFSET;
	}
	
	@Override
	public float getModelZOffset() {
		return MODEL_Z_OFFSET;
	}
}
