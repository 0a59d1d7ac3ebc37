package com.alriria.fishing.motion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Measures how fast the phone moves along its z axis during a cast: from startDetect on, it adds
 * up the linear acceleration over time into currentVel and hands it to the sensor's zVel.
 * OrientationSensor clears currentVel when it arms a new detection.
 */
public class VelocityDetector implements SensorEventListener {
	private static final float NS_PER_SECOND = 1000000000f;

	public volatile float currentVel = 0;

	private OrientationSensor orientationSensor;
	private SensorManager sensorManager;
	private long lastTimestamp = 0;

	public VelocityDetector(OrientationSensor orientationSensor, SensorManager sensorManager) {
		this.orientationSensor = orientationSensor;
		this.sensorManager = sensorManager;
	}

	/**
	 * Does nothing on a device without a linear acceleration sensor, leaving zVel at 0.
	 */
	public void startDetect() {
		lastTimestamp = 0;
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
		}
	}

	public void unregisterListener() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The first event after startDetect only sets the time base.
		if (lastTimestamp != 0) {
			currentVel += event.values[2] * ((event.timestamp - lastTimestamp) / NS_PER_SECOND);
			orientationSensor.zVel = currentVel;
		}
		lastTimestamp = event.timestamp;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
