package com.alriria.fishing.motion;

/**
 * Receives every reading of OrientationSensor, in degrees.
 */
public interface OrientationInterface {
	void onOrientationChange(float orientation, float pitch, float roll);
}
