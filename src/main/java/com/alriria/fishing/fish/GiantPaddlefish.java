/*
 * Builds a fish whose display NAME is "Chinese Paddlefish" while its ID is "giantpaddlefish". It
 * passes fixed constants and a computed weight to Fish. Overrides return the standard weight, ID,
 * three model offsets, an X rotation, a Z scale adjustment and chum values. Its chum range
 * modifier of 0.01 is the smallest in this document.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class GiantPaddlefish extends Fish {

    private static final String TEXTURE_IMAGE = "giant_paddlefish_256.png";

    public static final String ID = "giantpaddlefish";

    public static final String NAME = "Chinese Paddlefish";

    private static final int VALUE = 10000;

    private static final float FIGHT = 4.5f;

    private static final int WEIGHT = 300;

    private static final float MODEL_SCALE = 0.06f;

    private static final float MODEL_X_OFFSET = 1.8095f;

    private static final float MODEL_OFFSET = 4.26525f;

    private static final float MODEL_Z_OFFSET = 0f;

    public static final String MODEL_FOLDER = "models/fish/giantpaddlefish";

    private static final int CHUM_CONSUMPTION_AMOUNT = 1;

    private static final float CHUM_RANGE_MODIFIER = 0.01f;

    private static final float X_ROTATION = -90f;

    private static final float MODEL_Z_SCALE_ADJUST = 1.4f;

    public GiantPaddlefish(ModelLibrary modelLibrary) {
        // Size 1 and weight -1 lead getFishWeight to the random draw.
        this(modelLibrary, 1f, -1);
    }

    public GiantPaddlefish(ModelLibrary modelLibrary, float size, int weight) {
        super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(size, weight), size, modelLibrary, MODEL_FOLDER, MODEL_SCALE,
                MODEL_OFFSET, TEXTURE_IMAGE);
    }

    /**
     * Static because it is evaluated inside super(...). Unlike most species here, it checks size
     * before weight.
     */
    private static int getFishWeight(float size, int weight) {
        // a negative size keeps the given weight as it is
        if (size < 0) {
            return weight;
        }
        // Only reached with a size of zero or more. A negative weight then gives the random draw
        // times size, truncated: size 0 always gives 0, and a draw of 130.4 at size 1 gives 130.
        if (weight < 0) {
            return (int) (FishWeight.getRandomWeight(120, 6, 14, 0, 40) * size);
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
    public float getZScaleAdjust() {
        return MODEL_Z_SCALE_ADJUST;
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
