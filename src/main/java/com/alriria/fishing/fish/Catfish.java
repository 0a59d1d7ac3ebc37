/*
 * Defines the catfish catch. Fixed name, value, fight, standard weight, texture and model
 * constants are handed to Fish together with a rolled or overridden weight. It overrides the model
 * offsets on all three axes, with Y reusing MODEL_OFFSET, and also overrides the chum consumption
 * amount and a range modifier of 1.5.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Catfish extends Fish {

	public static final String ID 					= "catfish";
	
	public static final String NAME					= "Catfish";
	
	public static final String MODEL_FOLDER			= "models/fish/catfish";
	private static final String TEXTURE_IMAGE 		= "catfish_256.png";

	private static final int VALUE 					= 60;
	private static final int WEIGHT 				= 10;
	private static final float FIGHT				= 1.0f;
	
	private static final float MODEL_SCALE 			= 0.01f;
	private static final float MODEL_OFFSET 		= 2.65f;
	private static final float MODEL_X_OFFSET 		= -0.25f;
	private static final float MODEL_Z_OFFSET 		= 0.0f;
	
	/**
	 * Only the two chum overrides below use these values.
	 */
	private static final int CHUM_CONSUMPTION_AMOUNT 	= 2;
	private static final float CHUM_RANGE_MODIFIER 		= 1.5f;

	public Catfish(ModelLibrary modelLibrary) {
		this(modelLibrary, 1.0f, -1);
	}
	
	public Catfish(ModelLibrary modelLibrary, float sizeModifier, int overrideWeight) {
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
			// A negative weight is replaced by a FishWeight roll scaled by sizeModifier and
			// truncated: a roll of 6 at 0.5 gives 3. Any other weight is returned unchanged.
			return (int)(FishWeight.getRandomWeight(1, 1, 6, 0, 5) * sizeModifier);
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
	 * This is the value also passed to Fish as the model offset.
	 */
	@Override
	public float getModelYOffset() {
		return MODEL_OFFSET;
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
