/*
 * A concrete chum that uses the chumbody.ref model in the bait model folder; its static
 * loadModelTexture applies the shared chum texture to the library's original copy of that model.
 */
package com.alriria.fishing.bait;

import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;

public class ChumBody extends Chum {
    private static final String LOG_TAG = "ChumBody";
    
    private static final String MODEL_FILE = "chumbody.ref";
    
    public ChumBody(ModelLibrary modelLibrary) {
        super(modelLibrary);
    }
    
    public String getModelName() {
        return BAIT_PATH + MODEL_FILE;
    }
    
    public static void loadModelTexture(ModelLibrary modelLibrary) {
        Model originalModel = modelLibrary.getOriginalModel(BAIT_PATH + MODEL_FILE);
        String modelTexture = TEXTURE_FILE;
        if(modelTexture != null) {
            originalModel.setTexture(modelLibrary.getResourceLibrary(), modelTexture);
        }
    }
}
