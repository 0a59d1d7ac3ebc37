package com.alriria.fishing.bait;

import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;

/**
 * The fish bait chum head model.
 * 
 */
public class ChumHead extends Chum {
	
	/** Android Log Tag. */
	private final static String LOG_TAG = "ChumHead";
	
	/** The chum head model file. */
	private static final String MODEL_FILE = "chumhead.ref";

	/**
	 * Constructor.
	 * 
	 * @param modelLibrary The model library.
	 */
	public ChumHead(ModelLibrary modelLibrary) {
		super(modelLibrary);
	}
	
	/**
	 * Gets the model name.
	 * 
	 * @return The model name.
	 */
	@Override
	public String getModelName() {
		return "models/bait/" + MODEL_FILE;
	}
	
	/**
	 * Loads the chum head color texture.
	 * 
	 * @param modelLibrary The model library.
	 */
	public static void loadModelTexture(ModelLibrary modelLibrary)
	{
		// This builds the same path as getModelName. The two must stay in step, or the texture is
		// set on a different model than the one chum heads use.
		Model model = modelLibrary.getOriginalModel("models/bait/" + MODEL_FILE);
		
		// The head and the tail share this color texture file.
		String textureName = "chumcolor.png";
		if (textureName != null) {
			model.setTexture(modelLibrary.getResourceLibrary(), textureName);
		}
	}
}
