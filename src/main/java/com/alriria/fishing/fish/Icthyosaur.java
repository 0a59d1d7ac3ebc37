/*
 * Builds an icthyosaur as a Fish from fixed constants and a computed weight. Overrides return the
 * standard weight, ID, all three model offsets, an X rotation of -90 and chum values. As in
 * GiantPaddlefish, a negative size makes getFishWeight return the given weight unchanged.
 * MODEL_OFFSET feeds both the Fish constructor and getModelYOffset.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Icthyosaur extends Fish{

	private static final String TEXTURE_IMAGE = "icthyosaur_256x128.png";
	
	public static final String ID = "icthyosaur";

    public static final String NAME = "Icthyosaur";

    private static final int VALUE = 600;

    private static final float FIGHT = 3.0f;
    
    private static final int WEIGHT = 500;

    private static final float MODEL_SCALE = 0.06f;

    private static final float MODEL_X_OFFSET = 0.7f;

    private static final float MODEL_OFFSET = 5.7f;

    private static final float MODEL_Z_OFFSET = 0f;

    public static final String MODEL_FOLDER = "models/fish/icthyosaur";
    
    private static final int CHUM_CONSUMPTION_AMOUNT = 4;

    private static final float CHUM_RANGE_MODIFIER = 1.5f;
    
    private static final float X_ROTATION = -90f;
    
    public Icthyosaur(ModelLibrary modelLibrary) {
        // Size 1 and weight -1 lead to a random weight.
        this(modelLibrary, 1f, -1);
    }

    public Icthyosaur(ModelLibrary modelLibrary, float size, int weight) {
        super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(size, weight), size, modelLibrary, MODEL_FOLDER, MODEL_SCALE,
                MODEL_OFFSET, TEXTURE_IMAGE);
    }

    /**
     * Static because it is called inside super(...). Size is checked before weight, so a negative
     * size keeps even a negative weight.
     */
    private static int getFishWeight(float size, int weight) {
    	if (size < 0) {
    		return weight; // a negative size keeps the given weight as it is
    	}
        // Only reached with size zero or more. A negative weight gives the random draw times size,
        // truncated: a draw of 210.3 at size 1 gives 210, and size 0 gives 0. Zero or more is
        // kept.
        if (weight < 0) {
            return (int) (FishWeight.getRandomWeight(200, 6, 20, 0, 90) * size);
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
	
}
