package com.alriria.fishing.levels;

/**
 * The engine's view of a level's location, until the level data is read: the background it shows
 * and the fish whose models it loads. Not built anywhere yet; the model library takes none (null)
 * meanwhile.
 */
public abstract class Location {
	
	public abstract Background getBackground();
	
	public abstract boolean usesFishModel(String fishId);
}
