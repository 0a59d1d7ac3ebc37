package com.alriria.fishing.motion;

/**
 * Receives the gestures OrientationSensor detects: a cast with its velocity, and the start and end
 * of a pull.
 */
public interface MotionInterface {
	void onCast(float castVelocity);

	void onPullStart();

	void onPull();
}
