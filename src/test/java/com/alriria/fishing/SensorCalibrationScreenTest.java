/*
 * Builds the calibration screen with an orientation sensor registered, feeds it one reading and
 * taps Calibrate, then checks what Util stores. Before any calibration nothing is stored. After
 * the first calibration there is a value and the screen rotation. A reading whose tilt lies in the
 * roll stores a different value.
 */
package com.alriria.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import com.alriria.util.Util;

@RunWith(RobolectricTestRunner.class)
public class SensorCalibrationScreenTest {

	/** Holds the device upright with the given orientation reading and taps Calibrate. */
	private SensorCalibrationScreen calibrate(float pitch, float roll) {
		SensorManager sensorManager = (SensorManager)
				RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensorManager).addSensor(sensor);
		SensorCalibrationScreen screen = Robolectric.buildActivity(SensorCalibrationScreen.class).setup().get();
		// Sent after setup, while the screen is running, so its listener can receive it.
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(sensor, new float[] { 0, pitch, roll }).build());
		screen.findViewById(R.id.calibrateButton).performClick();
		return screen;
	}

	@Test
	public void calibrateStoresTheDataThatMakesTheUprightPitchMinus90() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(Util.getSensorCalibrationData(context));
		assertNull(Util.getScreenRotation(context));

		// Calibrating finishes the screen; FishingTest checks that the game then reads this same
		// -85 reading as -90.
		assertTrue(calibrate(-85, 3).isFinishing());
		assertEquals("x:F:F:-5:", Util.getSensorCalibrationData(context));
		// Stored alongside the value is the screen rotation, ROTATION_0 on the test device.
		assertEquals(Integer.valueOf(Surface.ROTATION_0), Util.getScreenRotation(context));

		// a device whose natural orientation is landscape shows the tilt in the roll
		calibrate(2, 88);
		assertEquals("x:T:T:-2:", Util.getSensorCalibrationData(context));
	}
}
