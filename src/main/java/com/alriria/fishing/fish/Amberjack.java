/*
 * Defines the amberjack catch. It passes fixed name, value, fight, standard weight and model
 * placement constants to Fish, together with a weight chosen for this instance. The one-argument
 * constructor always rolls a random weight at size modifier 1.0. The other constructor lets a
 * caller scale that roll or fix the weight. The getters return the same constants, including chum
 * consumption and range values that override the Fish versions.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Amberjack extends Fish {

	public static final String ID 					= "amberjack";

	public static final String NAME					= "Amberjack";
	
	public static final String MODEL_FOLDER			= "models/fish/amberjack";
	private static final String TEXTURE_IMAGE 		= "amberjack_0256x0128.png";

	private static final int VALUE 					= 300;
	private static final int WEIGHT 				= 40;
	private static final float FIGHT				= 1.8f;
	
	private static final float MODEL_SCALE 			= 0.025f;
	private static final float MODEL_OFFSET 		= 3.8f;
	private static final float MODEL_X_OFFSET 		= -0.09f;
	private static final float MODEL_Z_OFFSET 		= -0.095f;
	
	private static final int CHUM_CONSUMPTION_AMOUNT 	= 2;
	private static final float CHUM_RANGE_MODIFIER 		= 1.2f;
	
	public Amberjack(ModelLibrary modelLibrary) {
		this(modelLibrary, 1.0f, -1);
	}
	
	public Amberjack(ModelLibrary modelLibrary, float sizeModifier, int overrideWeight) {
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
	 * A negative weight asks for a roll: the FishWeight result times sizeModifier, truncated to an
	 * int. A roll of 30 gives 45 at modifier 1.5 and 15 at 0.5. Zero or more is returned untouched
	 * and ignores sizeModifier.
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		if (weight < 0) {
			return (int)(FishWeight.getRandomWeight(20, 4, 14, 0, 10) * sizeModifier);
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
