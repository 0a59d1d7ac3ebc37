package com.alriria.fishing.bait;

import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;

/**
 * The fish bait chum tail model.
 * 
 */
public class ChumTail extends Chum {
	
	/** Android Log Tag. */
	private final static String LOG_TAG = "ChumTail";
	
	/** The chum tail model file. */
	private static final String MODEL_FILE = "chumtail.ref";

	/**
	 * Constructor.
	 * 
	 * @param modelLibrary The model library.
	 */ 
	public ChumTail(ModelLibrary modelLibrary) {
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
	 * Loads the chum tail color texture.
	 * 
	 * @param modelLibrary The model library.
	 */
	public static void loadModelTexture(ModelLibrary modelLibrary)
	{
		// This builds the same path as getModelName. The two must stay in step, or the texture is
		// set on a different model than the one chum tails use.
		Model model = modelLibrary.getOriginalModel("models/bait/" + MODEL_FILE);
		
		// The tail and the head share this color texture file.
		String textureName = "chumcolor.png";
		if (textureName != null) {
			model.setTexture(modelLibrary.getResourceLibrary(), textureName);
		}
	}
}
