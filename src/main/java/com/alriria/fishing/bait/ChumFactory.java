package com.alriria.fishing.bait;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.util.RandomUtil;

/**
 * A factory for creating {@link Chum} objects.
 * The specific type of chum can vary.
 * 
 */
public class ChumFactory 
{
	/** The model library. */
	private ModelLibrary modelLibrary;
		
	/**
	 * Constructor.
	 * 
	 * @param modelLibrary The model library.
	 */
	public ChumFactory(ModelLibrary modelLibrary) 
	{
		this.modelLibrary = modelLibrary;
	}
		
	/**
	 * Builds a chum piece.
	 * 
	 * @return The chum piece or null if error.
	 */
	public Chum buildChum() 
	{		
		// Stays null if the random type falls outside the three cases below, which is the only way
		// this method returns null.
		Chum chum = null;
		
		// Get A Chum Type
		int chumType = RandomUtil.getRandomInt(0, 2, false);
		
		// Build the chum piece.
		switch (chumType) 
		{
		// Each case maps one type value to one chum piece, so a new piece type also needs a wider
		// random range above.
		case 0:
			chum = new ChumHead(modelLibrary);
			break;
		case 1:
			chum = new ChumBody(modelLibrary);
			break;
		case 2:
			chum = new ChumTail(modelLibrary);
			break;
		}
		
		// Return the chum piece;
		return chum;
	}
}
