/*
 * Defines the American Paddlefish species by passing fixed stats, model and texture settings to
 * the Fish constructor with a catch weight. Unlike the plain negative-weight check, its weight
 * rule first tests the size modifier. Its overrides return fixed model offsets, an X rotation, a Z
 * scale adjustment and chum settings.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Paddlefish extends Fish {
	
	public static final String ID = "paddlefish";
	public static final String NAME = "American Paddlefish";
	public static final String MODEL_FOLDER = "models/fish/paddlefish";
	private static final float MODEL_SCALE = 0.034812f;
	private static final String TEXTURE_IMAGE = "paddlefish_256.png";
	
	private static final float X_ROTATION = -90f;
	private static final float MODEL_X_OFFSET = 1.05f;
	private static final float MODEL_OFFSET = 2.475f;
	private static final float MODEL_Z_OFFSET = 0.0f;
	/**
	 * Returned by getZScaleAdjust below.
	 */
	private static final float MODEL_Z_SCALE_ADJUST = 1.4f;
	
	/**
	 * Returned by getChumRangeModifier; it is far smaller than the other chum range values in this
	 * package.
	 */
	private static final float CHUM_RANGE_MODIFIER = 0.01f;
	private static final int CHUM_CONSUMPTION_AMOUNT = 1;
	
	private static final int VALUE = 300;
	private static final float FIGHT = 2.0f;
	private static final int WEIGHT = 40;
	
	public Paddlefish(ModelLibrary modelLibrary) {
		// sizeModifier is 1.0f, which is not negative, so the -1 weight reaches the random branch.
		this(modelLibrary, 1.0f, -1);
	}
	
	public Paddlefish(ModelLibrary modelLibrary, float sizeModifier, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(sizeModifier, weight), sizeModifier, modelLibrary, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Static so it can be evaluated inside super(...).
	 */
	private static int getFishWeight(float sizeModifier, int weight) {
		//TODO tune size modifier variance
		int fishWeight = weight;
		// A negative sizeModifier returns the weight argument unchanged even when that weight is
		// itself negative, so (-1.0f, -1) yields -1 and no draw happens.
		if (sizeModifier < 0) {
			// a negative size keeps the given weight
		} else if (weight < 0) {
			// Reached only when sizeModifier is 0 or more and weight is negative; a sizeModifier
			// of 0 yields 0, and a draw of 14 with 1.5 gives 21.
			fishWeight = (int) (FishWeight.getRandomWeight(10, 6, 10, 0, 8) * sizeModifier);
		}
		return fishWeight;
	}
	
	/**
	 * Always the species constant WEIGHT.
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
	
	@Override
	protected int getChumConsumptionAmount() {
		return CHUM_CONSUMPTION_AMOUNT;
	}
	
	@Override
	public float getChumRangeModifier() {
		return CHUM_RANGE_MODIFIER;
	}
	
	@Override
	public float getZScaleAdjust() {
		return MODEL_Z_SCALE_ADJUST;
	}
}
