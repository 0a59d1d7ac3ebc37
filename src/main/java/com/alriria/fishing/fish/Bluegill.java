/*
 * Defines the bluegill catch. Fixed constants and a rolled or overridden weight are passed to
 * Fish. It overrides the X, Y and Z model offsets, with Y reusing MODEL_OFFSET, and it keeps the
 * Fish chum behaviour.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Bluegill extends Fish {
	
	public static final String ID 					= "bluegill";

	public static final String NAME					= "Bluegill";
	
	public static final String MODEL_FOLDER			= "models/fish/bluegill";
	private static final String TEXTURE_IMAGE 		= "bluegill_256.png";

	private static final int VALUE 					= 3;
	private static final int WEIGHT 				= 1;
	private static final float FIGHT				= 0.3f;
	
	private static final float MODEL_SCALE 			= 0.00486f;
	private static final float MODEL_OFFSET 		= 1.1f;
	private static final float MODEL_X_OFFSET 		= 0.13f;
	private static final float MODEL_Z_OFFSET 		= 0.0f;
	
	public Bluegill(ModelLibrary modelLibrary) {
		this(modelLibrary, 1.0f, -1);
	}
	
	public Bluegill(ModelLibrary modelLibrary, float sizeModifier, int overrideWeight) {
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
			// After scaling and truncating, the roll is divided by 10 in integer arithmetic. A
			// scaled roll of 25 gives 2, and anything below 10 gives 0. An override of zero or
			// more skips both scaling and division.
			return (int)(FishWeight.getRandomWeight(10, 1, 3, 0, 10) * sizeModifier) / 10;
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
	 * Returns the same value passed to Fish as the model offset.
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
