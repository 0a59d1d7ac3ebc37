/*
 * Builds a great white shark as a Fish from fixed constants and a computed weight. Its ID
 * "greatwhite" differs from the display NAME. Overrides return the standard weight, ID, model X
 * and Z offsets, a chum consumption amount of 8 and a chum range modifier of 2. The Y offset is
 * left to Fish.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class GreatWhite extends Fish {

    private static final String TEXTURE_IMAGE = "greatwhite_0256x128.png";

    public static final String ID = "greatwhite";

    public static final String NAME = "Great White Shark";

    private static final int VALUE = 1600;

    private static final float FIGHT = 4.0f;

    private static final int WEIGHT = 1000;

    private static final float MODEL_SCALE = 0.06f;

    private static final float MODEL_X_OFFSET = 0.084f;

    private static final float MODEL_OFFSET = 8f;

    private static final float MODEL_Z_OFFSET = -0.7f;
    
    public static final String MODEL_FOLDER = "models/fish/greatwhite";
    
    private static final int CHUM_CONSUMPTION_AMOUNT = 8;

    private static final float CHUM_RANGE_MODIFIER = 2f;

    public GreatWhite(ModelLibrary modelLibrary) {
        // Delegates with size 1 and weight -1 so the weight is random.
        this(modelLibrary, 1f, -1);
    }

    public GreatWhite(ModelLibrary modelLibrary, float size, int weight) {
        super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(size, weight), size, modelLibrary, MODEL_FOLDER, MODEL_SCALE,
                MODEL_OFFSET, TEXTURE_IMAGE);
    }

    /**
     * Static because it is called within super(...). A negative weight yields the random draw
     * times size, truncated: a draw of 550.9 at size 1 gives 550. Zero or more passes through
     * unchanged.
     */
    private static int getFishWeight(float size, int weight) {
        if (weight < 0) {
            return (int) (FishWeight.getRandomWeight(500, 6, 25, 0, 200) * size);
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
