/*
 * Defines the largemouth bass catch. Fixed constants for name, value, fight, standard weight,
 * texture and model placement are passed to Fish with a rolled or overridden weight. The class
 * also overrides the X and Z offsets and the two chum values, while getStandardWeight reports the
 * constant rather than the rolled weight.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Bass extends Fish {

	public static final String ID 					= "bass";
	
	public static final String NAME					= "Largemouth Bass";
	
	public static final String MODEL_FOLDER			= "models/fish/bass";
	private static final String TEXTURE_IMAGE 		= "bass_0256x0128.png";

	private static final int VALUE 					= 40;
	private static final int WEIGHT 				= 5;
	private static final float FIGHT				= 1.0f;
	
	private static final float MODEL_SCALE 			= 0.0121f;
	private static final float MODEL_OFFSET 		= 1.9f;
	private static final float MODEL_X_OFFSET 		= 0.2f;
	private static final float MODEL_Z_OFFSET 		= -0.1f;
	
	/**
	 * These chum values are reached only through the two overrides below, which replace the Fish
	 * versions.
	 */
	private static final int CHUM_CONSUMPTION_AMOUNT 	= 2;
	private static final float CHUM_RANGE_MODIFIER 		= 1.2f;
	
	public Bass(ModelLibrary modelLibrary) {
		this(modelLibrary, 1.0f, -1);
	}
	
	public Bass(ModelLibrary modelLibrary, float sizeModifier, int overrideWeight) {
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
			// Negative weight means roll: the FishWeight result is scaled by sizeModifier and
			// truncated, so a roll of 7 at 0.5 gives 3. Otherwise the given weight is returned and
			// sizeModifier has no effect on it.
			return (int)(FishWeight.getRandomWeight(1, 1, 10, 0, 3) * sizeModifier);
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

	@Override
	public float getModelZOffset() {
		return MODEL_Z_OFFSET;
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
