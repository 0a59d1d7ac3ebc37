/*
 * Defines the bluefin tuna catch. Fixed constants and a per-instance weight are passed to Fish,
 * and the overrides return the offsets and the chum values. Its weight rule differs from most
 * other fish here: the random roll also depends on the sign of sizeModifier.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class BluefinTuna extends Fish {

	public static final String ID 					= "bluefin_tuna";
	
	public static final String NAME					= "Bluefin Tuna";
	
	public static final String MODEL_FOLDER			= "models/fish/bluefin_tuna";
	private static final String TEXTURE_IMAGE 		= "tuna_0256x0128.png";

	private static final int VALUE 					= 1000;
	private static final int WEIGHT 				= 500;
	private static final float FIGHT				= 3.0f;
	
	private static final float MODEL_SCALE 			= 0.035f;
	private static final float MODEL_OFFSET 		= 5.4f;
	private static final float MODEL_X_OFFSET 		= 0.0f;
	private static final float MODEL_Z_OFFSET 		= 0.0f;
	
	private static final int CHUM_CONSUMPTION_AMOUNT 	= 4;
	private static final float CHUM_RANGE_MODIFIER 		= 1.5f;
	
	public BluefinTuna(ModelLibrary modelLibrary) {
		this(modelLibrary, 1.0f, -1);
	}
	
	public BluefinTuna(ModelLibrary modelLibrary, float sizeModifier, int overrideWeight) {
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
	
	/**
	 * The roll happens only when sizeModifier is not negative and weight is negative; for example,
	 * a roll of 300 at 0.5 gives 150. A negative sizeModifier returns weight unchanged even when
	 * it is -1, so Fish then receives -1. A NaN modifier passes the first test because NaN < 0 is
	 * false.
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		if (!(sizeModifier < 0)) {
			if (weight < 0) {
				return (int)(FishWeight.getRandomWeight(200, 6, 20, 0, 90) * sizeModifier);
			}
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
