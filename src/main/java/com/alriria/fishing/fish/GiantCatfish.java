/*
 * Builds a giant catfish as a Fish from fixed constants and a computed weight. Its display NAME
 * and ID differ in form ("Giant Catfish" and "giantcatfish"). Overrides return the standard
 * weight, ID, all three model offsets and chum values. MODEL_OFFSET goes both to the Fish
 * constructor and to getModelYOffset.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class GiantCatfish extends Fish {

    private static final String TEXTURE_IMAGE = "giant_catfish_256.png";
    
    public static final String ID = "giantcatfish";

    public static final String NAME = "Giant Catfish";

    private static final int VALUE = 500;

    private static final float FIGHT = 4.0f;

    private static final int WEIGHT = 300;

    private static final float MODEL_SCALE = 0.03f;

    private static final float MODEL_X_OFFSET = -0.75f;

    private static final float MODEL_OFFSET = 7.95f;
    
    /**
     * Zero, yet still returned by the override below, so Fish's own Z offset is not used for this
     * species.
     */
    private static final float MODEL_Z_OFFSET = 0f;

    public static final String MODEL_FOLDER = "models/fish/giantcatfish";
    
    private static final int CHUM_CONSUMPTION_AMOUNT = 6;
    
    private static final float CHUM_RANGE_MODIFIER = 2f;

    public GiantCatfish(ModelLibrary modelLibrary) {
        // Size 1 and weight -1 request a random weight.
        this(modelLibrary, 1f, -1);
    }

    public GiantCatfish(ModelLibrary modelLibrary, float size, int weight) {
        super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(size, weight), size, modelLibrary, MODEL_FOLDER, MODEL_SCALE,
                MODEL_OFFSET, TEXTURE_IMAGE);
    }

    /**
     * Must be static because it runs before the object exists, in the super(...) arguments. A
     * negative weight takes the random draw times size, cut to an int: a draw of 150.5 at size 2
     * gives 301. A weight of zero or more is kept.
     */
    private static int getFishWeight(float size, int weight) {
        if (weight < 0) {
            return (int) (FishWeight.getRandomWeight(120, 6, 14, 0, 30) * size);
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
    protected int getChumConsumptionAmount() {
        return CHUM_CONSUMPTION_AMOUNT;
    }

    @Override
    public float getChumRangeModifier() {
        return CHUM_RANGE_MODIFIER;
    }

}
