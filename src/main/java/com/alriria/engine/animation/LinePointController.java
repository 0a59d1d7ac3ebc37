package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;

/**
 * Moves one point of a fishing line and tells its callback. Only LineModel.addPointsToController
 * makes one and nothing calls that yet, so it holds its point and callback and gets its motion with
 * the other animations.
 */
public class LinePointController {
	private Vector linePoint;
	private LinePointCallback linePointCallback;
	
	public LinePointController(Vector linePoint, LinePointCallback linePointCallback) {
		this.linePoint = linePoint;
		this.linePointCallback = linePointCallback;
	}
}
