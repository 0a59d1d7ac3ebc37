/*
 * Builds a coelacanth as a Fish from fixed species constants and a computed weight. Overrides
 * supply its standard weight, ID and model X and Z offsets, plus its own chum consumption amount
 * and chum range modifier. The one-argument constructor delegates with size 1 and weight -1, which
 * sends getFishWeight down the random path.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Coelacanth extends Fish {

    private static final String TEXTURE_IMAGE = "coelacanth_0256x0128.png";

    public static final String ID = "coelacanth";

    public static final String NAME = "Coelacanth";

    private static final int VALUE = 11000;

    private static final float FIGHT = 5.0f;

    private static final int WEIGHT = 100;

    private static final float MODEL_SCALE = 0.032f;

    private static final float MODEL_X_OFFSET = 0.1f;

    private static final float MODEL_OFFSET = 4.8f;

    private static final float MODEL_Z_OFFSET = -0.4f;

    public static final String MODEL_FOLDER = "models/fish/coelacanth";

    private static final int CHUM_CONSUMPTION_AMOUNT = 1;

    private static final float CHUM_RANGE_MODIFIER = 0.5f;

    public Coelacanth(ModelLibrary modelLibrary) {
        // Weight -1 is the marker getFishWeight treats as no weight given.
        this(modelLibrary, 1f, -1);
    }

    public Coelacanth(ModelLibrary modelLibrary, float size, int weight) {
        super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(size, weight), size, modelLibrary, MODEL_FOLDER, MODEL_SCALE,
                MODEL_OFFSET, TEXTURE_IMAGE);
    }

    /**
     * Evaluated within super(...), so it must be static. A negative weight draws from
     * FishWeight.getRandomWeight with this species' fixed arguments, times size, cut to an int (a
     * draw of 60.9 at size 1 gives 60). Any weight of zero or more is kept.
     */
    private static int getFishWeight(float size, int weight) {
        if (weight < 0) {
            return (int) (FishWeight.getRandomWeight(50, 6, 14, 0, 10) * size);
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
