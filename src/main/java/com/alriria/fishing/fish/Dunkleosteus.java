/*
 * Builds a dunkleosteus as a Fish from fixed constants and a computed weight. Beyond the usual ID,
 * standard weight and model offsets, it overrides rotation increments, bait turn distance, chum
 * values, and an X offset derived from the model's vertical offset. MODEL_OFFSET feeds the Fish
 * constructor, getModelYOffset and getXOffset alike, so changing it moves all three.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Dunkleosteus extends Fish {

    private static final String TEXTURE_IMAGE = "dunkleosteus_512x128.png";

    public static final String ID = "dunkleosteus";

    public static final String NAME = "Dunkleosteus";

    private static final int VALUE = 1100;

    private static final float FIGHT = 4.0f;

    private static final int WEIGHT = 2000;

    private static final float MODEL_SCALE = 0.079f;

    private static final float MODEL_X_OFFSET = -0.1587f;

    private static final float MODEL_OFFSET = 11.02f;

    private static final float MODEL_Z_OFFSET = -0.7935f;
    
    private static final float BAIT_TURN_DISTANCE = 4.0f;

    public static final String MODEL_FOLDER = "models/fish/dunkleosteus";
    
    private static final int CHUM_CONSUMPTION_AMOUNT = 8;

    private static final float CHUM_RANGE_MODIFIER = 2f;
    
    private static final int ROTATION_INCREMENTS = 20;

    public Dunkleosteus(ModelLibrary modelLibrary) {
        // Size 1 with weight -1 makes getFishWeight pick a random weight.
        this(modelLibrary, 1f, -1);
    }

    public Dunkleosteus(ModelLibrary modelLibrary, float size, int weight) {
        super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(size, weight), size, modelLibrary, MODEL_FOLDER, MODEL_SCALE,
                MODEL_OFFSET, TEXTURE_IMAGE);
    }

    /**
     * Static because it runs in the super(...) arguments. A negative weight yields the random draw
     * times size, truncated by the cast: a draw of 700 at size 1.2 gives 840. Zero or more is
     * returned as given.
     */
    private static int getFishWeight(float size, int weight) {
        if (weight < 0) {
            return (int) (FishWeight.getRandomWeight(500, 6, 25, 0, 400) * size);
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
    public float getXOffset() {
        return MODEL_OFFSET/2.0f;
    }
    
    @Override
    public int getRotationIncrements() {
        return ROTATION_INCREMENTS;
    }
    
    @Override
    public float getBaitTurnDistance() {
        return BAIT_TURN_DISTANCE;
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
