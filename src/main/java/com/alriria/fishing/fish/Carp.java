/*
 * Defines the common carp catch. Fixed name, value, fight, standard weight, texture and model
 * constants are passed to Fish with a per-instance weight. The overrides supply the X and Z model
 * offsets and the chum consumption and range values. All of these numbers except name, value and
 * texture equal those in BlackCarp.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Carp extends Fish {

	public static final String ID 					= "carp";
	
	public static final String NAME					= "Carp";
	
	public static final String MODEL_FOLDER			= "models/fish/carp";
	private static final String TEXTURE_IMAGE 		= "carp_0256x0128.png";

	private static final int VALUE 					= 30;
	private static final int WEIGHT 				= 5;
	private static final float FIGHT				= 0.7f;
	
	private static final float MODEL_SCALE 			= 0.01316f;
	private static final float MODEL_OFFSET 		= 2.05f;
	private static final float MODEL_X_OFFSET 		= -0.07f;
	private static final float MODEL_Z_OFFSET 		= -0.05f;
	
	private static final int CHUM_CONSUMPTION_AMOUNT 	= 2;
	private static final float CHUM_RANGE_MODIFIER 		= 1.2f;
	
	/**
	 * Rolls a fresh random weight at full size each time, because -1 requests a roll.
	 */
	public Carp(ModelLibrary modelLibrary) {
		this(modelLibrary, 1.0f, -1);
	}

	public Carp(ModelLibrary modelLibrary, float sizeModifier, int overrideWeight) {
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
	 * Negative weight means roll: the FishWeight result times sizeModifier, truncated toward zero,
	 * so a roll of 4 at 1.5 gives 6. Non-negative weights bypass both the roll and the modifier.
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		if (weight < 0) {
			return (int)(FishWeight.getRandomWeight(1, 1, 7, 0, 3) * sizeModifier);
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
