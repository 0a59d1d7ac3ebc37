/*
 * Defines the arandaspis catch. It hands fixed name, value, fight, standard weight and model
 * constants to Fish along with a rolled or overridden weight. Besides the X and Z offsets it
 * reports MODEL_OFFSET as the Y offset and returns a fixed X rotation. It leaves chum behaviour to
 * Fish.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Arandaspis extends Fish {

	public static final String ID 					= "arandaspis";
	public static final String NAME 				= "Arandaspis";
	public static final String MODEL_FOLDER 		= "models/fish/arandaspis";
	private static final String TEXTURE_IMAGE 		= "arandaspis_color_256x128.png";
	private static final int VALUE 					= 30;
	private static final int WEIGHT 				= 20;
	private static final float FIGHT				= 1.0f;

	private static final float MODEL_SCALE 			= 0.015f;
	private static final float MODEL_OFFSET 		= 1.7f;
	private static final float MODEL_X_OFFSET 		= 0.7f;
	private static final float MODEL_Z_OFFSET 		= 0.0f;

	private static final float X_ROTATION 			= -90.0f;

	public Arandaspis(ModelLibrary modelLibrary) {
		this(modelLibrary, 1.0f, -1);
	}
	
	public Arandaspis(ModelLibrary modelLibrary, float sizeModifier, int overrideWeight) {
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
	 * Negative weight means roll: the FishWeight result times sizeModifier, cut to an int, so a
	 * roll of 12 at modifier 0.5 gives 6. A non-negative weight passes through unchanged.
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		if (weight < 0) {
			return (int)(FishWeight.getRandomWeight(10, 6, 24, 0, 5) * sizeModifier);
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
	 * This is the same value the constructor passes to Fish as the model offset, so editing
	 * MODEL_OFFSET moves both.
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
	public float getXRotation() {
		return X_ROTATION;
	}
}
