package com.alriria.engine.scenegraph;

/**
 * Draws a geometry in place of the renderer's plain drawing.
 */
public interface Effect {
	void draw(Renderer renderer);
}
