package com.alriria.fishing.levels;

/**
 * A location's background, as the engine reads it: the texture of its sky dome.
 */
public abstract class Background {
	
	public abstract String getSky();
}
