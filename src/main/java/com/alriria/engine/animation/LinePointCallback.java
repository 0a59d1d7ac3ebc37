package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;

/**
 * Moves one point of a line on each animation tick.
 */
public interface LinePointCallback {
	void onUpdateLinePoint(Vector linePoint, long timeSinceLastUpdate);
}
