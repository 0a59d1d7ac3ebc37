/*
 * Defines the arctic char catch. Fixed name, value, fight, standard weight, texture and model
 * constants go to Fish with a weight that is either rolled or supplied. Only the X and Z model
 * offsets are overridden here; everything else comes from Fish.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class ArcticChar extends Fish {

	public static final String ID 					= "arcticchar";
	public static final String NAME					= "Arctic Char";
	public static final String MODEL_FOLDER			= "models/fish/arcticchar";
	private static final String TEXTURE_IMAGE 		= "arcticchar_0256x0128.png";
	private static final int VALUE 					= 50;
	private static final int WEIGHT 				= 20;
	private static final float FIGHT				= 1.3f;
	
	private static final float MODEL_SCALE 			= 0.017f;
	private static final float MODEL_OFFSET 		= 2.55f;
	private static final float MODEL_X_OFFSET 		= 0.085f;
	private static final float MODEL_Z_OFFSET 		= -0.04675f;

	/**
	 * Passing -1 with modifier 1.0 forces a random, unscaled weight roll.
	 */
	public ArcticChar(ModelLibrary modelLibrary) {
		this(modelLibrary, 1.0f, -1);
	}
	
	public ArcticChar(ModelLibrary modelLibrary, float sizeModifier, int overrideWeight) {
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
	 * A negative weight triggers a FishWeight roll scaled by sizeModifier and truncated: a roll of
	 * 9 at 1.5 gives 13. Any weight of zero or more is used as given, with no scaling.
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		if (weight < 0) {
			return (int)(FishWeight.getRandomWeight(8, 5, 9, 0, 5) * sizeModifier);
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
}
