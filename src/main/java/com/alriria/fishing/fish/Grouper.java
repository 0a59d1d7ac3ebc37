/*
 * Builds a grouper as a Fish from fixed constants and a computed weight. Overrides return its
 * standard weight of 250, its ID, model X and Z offsets, and a chum consumption amount and range
 * modifier. The model Y offset is not overridden, so it comes from Fish.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Grouper extends Fish {

    private static final String TEXTURE_IMAGE = "grouper_0256x0128.png";

    public static final String ID = "grouper";

    public static final String NAME = "Grouper";

    private static final int VALUE = 1000;

    private static final float FIGHT = 2.5f;

    private static final int WEIGHT = 250;

    private static final float MODEL_SCALE = 0.03f;

    private static final float MODEL_X_OFFSET = -0.6f;

    private static final float MODEL_OFFSET = 4.2f;

    private static final float MODEL_Z_OFFSET = -0.34f;

    public static final String MODEL_FOLDER = "models/fish/grouper";
    
    private static final int CHUM_CONSUMPTION_AMOUNT = 4;

    private static final float CHUM_RANGE_MODIFIER = 1.5f;

    public Grouper(ModelLibrary modelLibrary) {
        // Weight -1 selects the random branch of getFishWeight at size 1.
        this(modelLibrary, 1f, -1);
    }

    public Grouper(ModelLibrary modelLibrary, float size, int weight) {
        super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(size, weight), size, modelLibrary, MODEL_FOLDER, MODEL_SCALE,
                MODEL_OFFSET, TEXTURE_IMAGE);
    }

    /**
     * Static because it runs in the super(...) argument list. A negative weight gives the random
     * draw times size, truncated: a draw of 160.8 at size 1.1 gives 176. A weight of zero or more
     * is returned as is.
     */
    private static int getFishWeight(float size, int weight) {
        if (weight < 0) {
            return (int) (FishWeight.getRandomWeight(150, 6, 20, 0, 20) * size);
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
