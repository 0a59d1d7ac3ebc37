/*
 * Builds a dogfish as a Fish whose value, standard weight and computed weight are all 0 and whose
 * size is fixed at 1. Overrides add its ID, model X and Z offsets and chum consumption amount and
 * range modifier.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;

public class Dogfish extends Fish {

    private static final String TEXTURE_IMAGE = "dogfish_0256x0128.png";
    
    public static final String ID = "dogfish";

    public static final String NAME = "Dogfish";

    private static final int VALUE = 0;

    private static final float FIGHT = 0.3f;

    private static final int WEIGHT = 0;

    private static final float MODEL_SCALE = 0.012f;

    private static final float MODEL_X_OFFSET = 0.23f;

    private static final float MODEL_OFFSET = 1.7f;

    private static final float MODEL_Z_OFFSET = -0.2f;

    public static final String MODEL_FOLDER = "models/fish/dogfish";
    
    private static final int CHUM_CONSUMPTION_AMOUNT = 1;

    private static final float CHUM_RANGE_MODIFIER = 2f;

    public Dogfish(ModelLibrary modelLibrary) {
        // Unlike most species here, there is no size or weight parameter, so every dogfish is
        // built with size 1 and weight 0.
        super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(), 1f, modelLibrary, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
    }

    /**
     * Ignores any input and returns 0. It is kept static because it is called from the super(...)
     * argument list.
     */
    private static int getFishWeight() {
        return 0;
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
