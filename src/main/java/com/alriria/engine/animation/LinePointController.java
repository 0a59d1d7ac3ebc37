package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;

/**
 * Animates one point of a LineModel, which holds its points by reference: every tick hands the
 * point to the callback that moves it.
 */
public class LinePointController extends AnimationController {
	private Vector linePoint;
	private LinePointCallback linePointCallback;

	public LinePointController(Vector linePoint, LinePointCallback linePointCallback) {
		this.linePoint = linePoint;
		this.linePointCallback = linePointCallback;
	}

	@Override
	public void update(long timeSinceLastUpdate) {
		linePointCallback.onUpdateLinePoint(linePoint, timeSinceLastUpdate);
	}
}
