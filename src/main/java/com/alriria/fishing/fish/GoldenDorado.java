/*
 * Builds a golden dorado as a Fish from fixed constants and a computed weight. Overrides return
 * its standard weight, ID and all three model offsets. They also return separate Y and Z scale
 * adjustments applied on top of the shared MODEL_SCALE. MODEL_OFFSET is used both by the Fish
 * constructor and by getModelYOffset.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class GoldenDorado extends Fish {

    private static final String TEXTURE_IMAGE = "golden_dorado_256x64.png";

    public static final String ID = "goldendorado";

    public static final String NAME = "Golden Dorado";

    private static final int VALUE = 300;

    private static final float FIGHT = 2.0f;

    private static final int WEIGHT = 20;

    private static final float MODEL_SCALE = 0.01896f;

    private static final float MODEL_X_OFFSET = -0.09f;

    private static final float MODEL_OFFSET = 2.8f;

    private static final float MODEL_Z_OFFSET = -0.275f;

    private static final float MODEL_Y_SCALE_ADJUST = 1.5f;

    private static final float MODEL_Z_SCALE_ADJUST = 1.4f;

    public static final String MODEL_FOLDER = "models/fish/goldendorado";

    public GoldenDorado(ModelLibrary modelLibrary) {
        // Weight -1 is the no-weight marker, so a random weight is drawn at size 1.
        this(modelLibrary, 1f, -1);
    }

    public GoldenDorado(ModelLibrary modelLibrary, float size, int weight) {
        super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(size, weight), size, modelLibrary, MODEL_FOLDER, MODEL_SCALE,
                MODEL_OFFSET, TEXTURE_IMAGE);
    }

    /**
     * Static since it runs within the super(...) arguments. A negative weight gives a random draw
     * scaled by size and truncated by the cast: a draw of 6.7 at size 0.5 gives 3. Zero or more is
     * used as given.
     */
    private static int getFishWeight(float size, int weight) {
        if (weight < 0) {
            return (int) (FishWeight.getRandomWeight(5, 6, 10, 0, 5) * size);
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
    public float getYScaleAdjust() {
        return MODEL_Y_SCALE_ADJUST;
    }

    @Override
    public float getZScaleAdjust() {
        return MODEL_Z_SCALE_ADJUST;
    }

}
