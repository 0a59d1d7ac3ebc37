package com.alriria.engine.scenegraph;

import com.alriria.engine.math.Vector3f;

/**
 * A spatial's local or world transformation. Nothing sets one up yet, so it is the identity.
 */
public class Transformation {
	
	public Vector3f applyForward(Vector3f point) {
		return new Vector3f(point);
	}
}
