/*
 * Defines the cichlid catch, named Tilapia. It passes fixed constants and a rolled or supplied
 * weight to Fish. Its model scale and offsets equal those in Bluegill, and it overrides the
 * offsets on all three axes. Chum behaviour stays with Fish.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Cichlid extends Fish {

	public static final String ID 					= "cichlid";
	public static final String NAME 				= "Tilapia";
	public static final String MODEL_FOLDER 		= "models/fish/cichlid";
	private static final String TEXTURE_IMAGE 		= "cichlid_256.png";
	private static final int VALUE 					= 5;
	private static final int WEIGHT 				= 1;
	private static final float FIGHT				= 0.5f;

	private static final float MODEL_SCALE 			= 0.00486f;
	private static final float MODEL_OFFSET 		= 1.1f;
	private static final float MODEL_X_OFFSET 		= 0.13f;
	private static final float MODEL_Z_OFFSET 		= 0.0f;
	
	public Cichlid(ModelLibrary modelLibrary) {
		this(modelLibrary, 1.0f, -1);
	}
	
	public Cichlid(ModelLibrary modelLibrary, float sizeModifier, int overrideWeight) {
		super(
			NAME, 
			VALUE, 
			FIGHT, 
			WEIGHT, 
			getFishWeight(sizeModifier, overrideWeight), 
			sizeModifier, 
			modelLibrary, 
			MODEL_FOLDER, 
			MODEL_SCALE, 
			MODEL_OFFSET, 
			TEXTURE_IMAGE
		);
	}
	
	private static int getFishWeight(float sizeModifier, int weight) {
		if (weight < 0) {
			// The scaled, truncated roll is then divided by 10 using integer division. A scaled
			// value of 18 gives 1, and anything under 10 gives 0. A non-negative override is
			// returned without scaling or division.
			return (int)(FishWeight.getRandomWeight(10, 1, 8, 0, 10) * sizeModifier) / 10;
		} else {
			return weight;
		}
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
	 * Reuses MODEL_OFFSET, the same value given to Fish in the constructor.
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
