/*
 * Builds a cod as a Fish by passing fixed species constants and a computed weight to the Fish
 * constructor. Overrides then return its standard weight, ID and model X and Z offsets. The
 * one-argument constructor uses size 1 and weight -1, so the weight is drawn at random.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Cod extends Fish {

    private static final String TEXTURE_IMAGE = "cod_0256x0128.png";

    public static final String ID = "cod";

    public static final String NAME = "Cod";

    private static final int VALUE = 200;

    private static final float FIGHT = 1.5f;

    private static final int WEIGHT = 20;

    private static final float MODEL_SCALE = 0.017f;

    private static final float MODEL_X_OFFSET = -0.075f;

    private static final float MODEL_OFFSET = 2.5f;

    private static final float MODEL_Z_OFFSET = -0.085f;

    public static final String MODEL_FOLDER = "models/fish/cod";

    public Cod(ModelLibrary modelLibrary) {
        this(modelLibrary, 1f, -1);
    }

    public Cod(ModelLibrary modelLibrary, float size, int weight) {
        super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(size, weight), size, modelLibrary, MODEL_FOLDER, MODEL_SCALE,
                MODEL_OFFSET, TEXTURE_IMAGE);
    }

    /**
     * Static because it runs inside the super(...) argument list, before the object exists. A
     * negative weight means none was given, so a random draw is scaled by size and truncated by
     * the int cast: a draw of 12.6 at size 1.5 gives 18. Zero or more passes through unchanged.
     */
    private static int getFishWeight(float size, int weight) {
        if (weight < 0) {
            return (int) (FishWeight.getRandomWeight(10, 6, 10, 0, 5) * size);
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

}
