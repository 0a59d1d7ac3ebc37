/*
 * Feeds fake orientation events through Robolectric's shadow SensorManager into OrientationSensor
 * and records, in order, each MotionInterface callback it fires. A back-then-forward tilt must
 * give one cast. An up-then-down tilt after detectPull must give a pull start followed by a pull.
 */
package com.alriria.fishing.motion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class OrientationSensorTest {

	@Test
	public void castAndPullReachTheMotionInterface() {
		Context context = RuntimeEnvironment.getApplication();
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		// The sensor is registered with the shadow manager before OrientationSensor is built, so
		// the manager already lists an orientation sensor when the constructor runs.
		shadowOf(sensorManager).addSensor(orientation);
		final List<String> calls = new ArrayList<String>();
		MotionInterface game = new MotionInterface() {
			public void onCast(float castVelocity) {
				// Scaling by 100 and rounding gives the float a stable string form: the expected
				// 0.6 × 25 / 14 ≈ 1.0714 becomes 107.14, which rounds to "cast 107".
				calls.add("cast " + Math.round(castVelocity * 100));
			}

			public void onPullStart() {
				calls.add("pull start");
			}

			public void onPull() {
				calls.add("pull");
			}
		};
		OrientationSensor sensor = new OrientationSensor(context, null, game, sensorManager,
				OrientationSensor.SENSOR_MODE_ORIENTATION);

		// Drawn back to -85, then flicked up to -10: a cast of 0.6 * (35 - 10) / 14.
		send(sensorManager, orientation, -85f, 1000000000L);
		send(sensorManager, orientation, -10f, 1100000000L);
		// With pull detection armed, raised to -50 and snapped down to -110.
		sensor.detectPull();
		send(sensorManager, orientation, -50f, 1200000000L);
		send(sensorManager, orientation, -110f, 1300000000L);

		assertEquals(Arrays.asList("cast 107", "pull start", "pull"), calls);
	}

	private static void send(SensorManager sensorManager, Sensor sensor, float pitch, long timestamp) {
		// The pitch goes in values[1] with the other two axes at 0. Timestamps are in nanoseconds,
		// so the test's events arrive 0.1 s apart.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setValues(new float[] { 0f, pitch, 0f }).setTimestamp(timestamp).build(), sensor);
	}
}
