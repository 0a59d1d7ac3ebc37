/*
 * Builds a flounder as a Fish with a null texture name and a computed weight. Only getId is
 * overridden, so the standard weight, model offsets and chum values are whatever Fish itself
 * returns.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Flounder extends Fish {

    private static final String TEXTURE_IMAGE = null;

    public static final String ID = "flounder";

    public static final String NAME = "Flounder";

    private static final int VALUE = 10;

    private static final float FIGHT = 0.5f;

    private static final int WEIGHT = 5;

    private static final float MODEL_SCALE = 0.5f;

    private static final float MODEL_OFFSET = 2.5f;

    public static final String MODEL_FOLDER = "models/fish/flounder";

    public Flounder(ModelLibrary modelLibrary) {
        // Passing -1 as the weight selects the random branch in getFishWeight.
        this(modelLibrary, 1f, -1);
    }

    public Flounder(ModelLibrary modelLibrary, float size, int weight) {
        super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(size, weight), size, modelLibrary, MODEL_FOLDER, MODEL_SCALE,
                MODEL_OFFSET, TEXTURE_IMAGE);
    }

    /**
     * Static since it runs inside super(...). A negative weight gives a random draw scaled by size
     * and truncated, so a draw of 1.8 at size 1 gives 1. Zero or more passes through.
     */
    private static int getFishWeight(float size, int weight) {
        if (weight < 0) {
            return (int) (FishWeight.getRandomWeight(1, 6, 10, 0, 2) * size);
        } else {
            return weight;
        }
    }

    @Override
    public String getId() {
        return ID;
    }

}
