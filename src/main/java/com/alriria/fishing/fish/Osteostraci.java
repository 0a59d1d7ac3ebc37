package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

/**
 * Defines the Osteostraci species by giving the Fish constructor fixed stats, model and texture
 * settings and a catch weight that is either supplied or randomly drawn and scaled. Its overrides
 * return fixed X, Y and Z model offsets and an X rotation. It has no chum overrides, so those
 * values come from Fish.
 */
public class Osteostraci extends Fish {

	public static final String ID = "osteostraci";
	public static final String NAME = "Osteostraci";
	public static final String MODEL_FOLDER = "models/fish/osteostraci";
	private static final float MODEL_SCALE = 0.02f;
	private static final String TEXTURE_IMAGE = "osteostraci_256x128.png";
	
	private static final int VALUE = 100;
	private static final float FIGHT = 1.0f;
	private static final int WEIGHT = 30;

	/**
	 * Returned by getXRotation below in place of the superclass value.
	 */
	private static final float X_ROTATION = -90f;
	
	private static final float MODEL_X_OFFSET = 1.1f;
	private static final float MODEL_OFFSET = 2.5f;
	private static final float MODEL_Z_OFFSET = 0.0f;
	
	public Osteostraci(ModelLibrary modelLibrary) {
		// -1 forces a random weight, and 1.0f applies no scaling.
		this(modelLibrary, 1.0f, -1);
	}

	public Osteostraci(ModelLibrary modelLibrary, float sizeModifier, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeModifier, weight), sizeModifier, modelLibrary, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Static so it can run inside super(...); a weight of 0 or more is kept as given.
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		//TODO tune size modifier variance
		int fishWeight = weight;
		if (weight < 0) {
			// Truncated after scaling: a draw of 30 with sizeModifier 0.9 gives 27.
			fishWeight = (int) (FishWeight.getRandomWeight(20, 6, 24, 0, 5) * sizeModifier);
		}
		return fishWeight;
	}
	
	/**
	 * Returns the fixed species WEIGHT, not the value computed above.
	 */
	public int getStandardWeight() {
		return WEIGHT;
	}
	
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
	
}
