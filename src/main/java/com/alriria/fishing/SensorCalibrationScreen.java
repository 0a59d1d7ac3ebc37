package com.alriria.fishing;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.alriria.util.Util;

/**
 * Calibrates the motion sensors. The player holds the phone upright, as at the start of a cast,
 * and taps Calibrate. OrientationSensor reads the pitch from the orientation sensor's pitch, or
 * from its roll when the axes are switched, negates it when reversed and adds the angle; the
 * stored data makes that reading -90 in this position. The display rotation is stored with it.
 */
public class SensorCalibrationScreen extends Activity implements SensorEventListener {

	private static final String LOG_TAG = "SensorCalibrationScreen";

	private SensorManager sensorManager;
	private float pitch = 0;
	private float roll = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sensor_calibration);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		findViewById(R.id.calibrateButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				calibrate();
			}
		});

		findViewById(R.id.cancelButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	public void onSensorChanged(SensorEvent event) {
		pitch = event.values[1];
		roll = event.values[2];
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Upright, the pitch reads about -90 on a phone; a device whose natural orientation is
	 * landscape shows the tilt in the roll instead, which switches the axes.
	 */
	protected void calibrate() {
		boolean switchAxis = Math.abs(roll) > Math.abs(pitch);
		float reading = switchAxis ? roll : pitch;
		boolean reverseDirection = reading > 0;
		int angle = Math.round(-90 - (reverseDirection ? -reading : reading));
		String data = "x:" + (switchAxis ? "T" : "F") + ":" + (reverseDirection ? "T" : "F") + ":" + angle + ":";
		Log.i(LOG_TAG, "Sensor Calibration: " + data);
		Util.setSensorCalibrationData(this, data, getWindowManager().getDefaultDisplay().getRotation());
		Toast.makeText(this, "Sensors calibrated", Toast.LENGTH_SHORT).show();
		finish();
	}
}
