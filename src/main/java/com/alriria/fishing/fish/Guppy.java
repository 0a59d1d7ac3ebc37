/*
 * Builds a guppy as a Fish with value 0, standard weight 0, computed weight 0 and a fixed size of
 * 1. Only the ID and model X and Z offsets are overridden. Standard weight and chum values come
 * from Fish.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;

public class Guppy extends Fish {

    private static final String TEXTURE_IMAGE = "guppy_0256x0128.png";
    
    public static final String ID = "guppy";

    public static final String NAME = "Guppy";

    private static final int VALUE = 0;

    private static final float FIGHT = 0.3f;

    private static final int WEIGHT = 0;

    private static final float MODEL_SCALE = 0.01f;

    private static final float MODEL_X_OFFSET = 0.1f;

    private static final float MODEL_OFFSET = 1.5f;

    private static final float MODEL_Z_OFFSET = -0.1f;

    public static final String MODEL_FOLDER = "models/fish/guppy";

    public Guppy(ModelLibrary modelLibrary) {
        // There is no size or weight parameter, so every guppy has size 1 and weight 0.
        super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(), 1f, modelLibrary, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
    }

    /**
     * Always 0; static because it is evaluated in the super(...) arguments.
     */
    private static int getFishWeight() {
        return 0;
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
