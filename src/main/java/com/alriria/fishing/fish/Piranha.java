/*
 * Defines the Piranha species by passing fixed stats, model and texture settings to the Fish
 * constructor with a catch weight that is supplied or randomly drawn. The drawn value is divided
 * by 10. It overrides the X and Z model offsets and both chum settings, while the Y offset reaches
 * Fish only through the constructor argument.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Piranha extends Fish {

	public static final String ID = "piranha";
	public static final String NAME = "Piranha";
	public static final String MODEL_FOLDER = "models/fish/piranha";
	private static final float MODEL_SCALE = 0.00625f;
	private static final String TEXTURE_IMAGE = "piranha_256.png";
	
	private static final float MODEL_X_OFFSET = 0.0f;
	private static final float MODEL_OFFSET = 1.0f;
	private static final float MODEL_Z_OFFSET = -0.095f;
	
	private static final float CHUM_RANGE_MODIFIER = 2.0f;
	private static final int CHUM_CONSUMPTION_AMOUNT = 5;
	
	private static final int VALUE = 10;
	private static final float FIGHT = 0.6f;
	private static final int WEIGHT = 1;
	
	public Piranha(ModelLibrary modelLibrary) {
		// -1 selects the random branch, and 1.0f applies no scaling.
		this(modelLibrary, 1.0f, -1);
	}
	
	public Piranha(ModelLibrary modelLibrary, float sizeModifier, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeModifier, weight), sizeModifier, modelLibrary, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Static so it can run inside super(...); a weight of 0 or more is returned as given.
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		//TODO tune size modifier variance
		int fishWeight = weight;
		if (weight < 0) {
			// The cast truncates the scaled draw, then the integer division by 10 follows: 15
			// gives 1, while anything under 10 gives 0, because this path has no minimum of 1 as
			// the Perch path does.
			fishWeight = (int) (FishWeight.getRandomWeight(10, 1, 8, 0, 10) * sizeModifier) / 10;
		}
		return fishWeight;
	}
	
	/**
	 * Returns the fixed species WEIGHT, independent of the catch weight.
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
