/*
 * Turns Android sensor readings into a heading, pitch and roll in degrees, and runs a state
 * machine over the pitch to spot a cast (phone lowered, then swung up) or a pull (phone raised,
 * then dropped). The constructor picks the sensors for the chosen mode and falls back to the
 * accelerometer alone when no orientation sensor exists. Each onSensorChanged call derives angles,
 * applies the calibration flags and offset, tracks the minimum and maximum pitch, and advances the
 * detection state. Callers arm detection with detectCast or detectPull, get onCast, onPullStart
 * and onPull through MotionInterface, and get every reading through OrientationInterface.
 */
package com.alriria.fishing.motion;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.alriria.util.Util;

import java.util.List;

public class OrientationSensor implements SensorEventListener {

	private static final String LOG_TAG = "OrientationSensor";

	/**
	 * Latest copies of raw sensor values; in rotation matrix mode an angle is only derived once
	 * both gravity and geomagnetic readings have arrived.
	 */
	private float[] mGravity;
	private float[] mRotationVector;
    private float[] mGeomagnetic;
	
	/**
	 * Zeroed whenever a detection restarts; during DETECTING_CAST its absolute value feeds
	 * maxZVel, and it is logged when a cast fires.
	 */
	public float zVel = 0;
	private float maxZVel = 0;
	
	/**
	 * detectState moves DETECT_CAST to DETECTING_CAST to DETECTED_CAST, and DETECT_PULL to
	 * DETECTING_PULL to DETECTED_PULL; OFF matches no case in onSensorChanged, so readings still
	 * update the angles but fire nothing.
	 */
	private static final int OFF = 0;
	private static final int DETECT_CAST = 1;
    private static final int DETECTING_CAST = 2;
	private static final int DETECTED_CAST = 3;
	private static final int DETECT_PULL = 4;
    private static final int DETECTING_PULL = 5;
    private static final int DETECTED_PULL = 6;
	private int detectState = DETECT_CAST;
	private long lastTimestamp = 0;
    private long startCastTimestamp = 0;
	private float lastPitch = 0;
	
	/**
	 * Volatile so that values written in onSensorChanged are visible to other threads that call
	 * the getters.
	 */
	private volatile float orientation;
	private volatile float pitch;
	private volatile float roll;
	/**
	 * When true, the next reading seeds minPitch and maxPitch with its own pitch and clears the
	 * velocity values.
	 */
	private boolean initDetect = true;
	private float minPitch = 0;
	private long minPitchTimestamp;
	private float maxPitch = 0;
	private long maxPitchTimestamp;
	private boolean detectVelocity = false;
	private float castVelocity = 0;
    /**
     * Calibration values, loaded from the stored calibration string or set through the setters;
     * rotation vector and rotation matrix modes overwrite switchAxis and adjustAngle on every
     * event.
     */
    private volatile int adjustAngle = 0;
    
    private volatile boolean switchAxis = false;
    private volatile boolean reverseDirection = false;
    
    private VelocityDetector velocityDetector;
    
    /**
     * Smoothing factor for lowPass: each call moves the output 15% of the way toward the input, so
     * output 0 and input 10 give 1.5.
     */
    private static final float ALPHA = 0.15f;
    
    private OrientationInterface orientationInterface;
    private MotionInterface motionInterface;
    private Context context;
    
    /**
     * Compared against Surface.ROTATION_90 and ROTATION_270 to decide whether a switched-axis
     * pitch gets folded when the roll passes 90 degrees.
     */
    private Integer screenRotation = 0;

    private boolean gyroscopeAvailable = false;
    
    /**
     * An instance field rather than a constant because the constructor lowers it to -45 when there
     * is no compass, so the cast must swing higher before it counts.
     */
    private float CAST_DETECT_PITCH = -60; // maxPitch must be greater than this to register a cast
    private static float CAST_START_PITCH = -80; // phone is considered to be in position to make a cast
    private static float CAST_START_MIN_PITCH = -50; // while pitch is below this the cast start time keeps being updated
    private static float MAX_CAST_PITCH = 0;  // maximum pitch of cast we will allow
    private static float MIN_CAST_PITCH = 35; // pitch offset used to derive the cast velocity from maxPitch
    private static float ROTATION_MATRIX_CAST_PITCH_ADJUST = 10; // raw pitch adjustment when using rotation matrix or rotation vector
    private static float NO_COMPASS_CAST_ADJUST = 1.5f;  // adjust cast if run with no compass
    
    /**
     * Start and detect thresholds for pulls; both move with the pitch while a pull is being
     * tracked and are reset by detectPull.
     */
    private float pullStartPitch = PULL_START_PITCH;
    private static float PULL_START_PITCH = -60; // phone is in start pull position
    private static float PULL_CANCEL_PITCH = -15;
    private static float PULL_DETECT_DIFF = 40; // pitch must drop this much below the pull start to register a pull
    private static float NO_COMPASS_PULL_DETECT_DIFF = 20;

    private float pullDetectPitch = PULL_DETECT_PITCH;
    /**
     * Static fields initialise in text order, so this is -60 - 40 = -100, and the no-compass value
     * below is -60 - 20 = -80.
     */
    public static float PULL_DETECT_PITCH = PULL_START_PITCH - PULL_DETECT_DIFF;
    public static float NO_COMPASS_PULL_DETECT_PITCH = PULL_START_PITCH - NO_COMPASS_PULL_DETECT_DIFF;
    
    /**
     * Compared against differences of System.currentTimeMillis, so the unit is milliseconds.
     */
    private static float MIN_PULL_WAIT_TIME = 200; // minimum time in ms between detecting two pulls
    
    private static float MAX_VALID_PITCH = 50; // pitch readings above this are not used for maxPitch
    
    private boolean noCompass = false;
    private boolean noAccelerometer = false;
    
    public static final int SENSOR_MODE_ORIENTATION = 0;
    public static final int SENSOR_MODE_ROTATION_VECTOR = 1;
    public static final int SENSOR_MODE_ROTATION_MATRIX = 2;
    public static final int SENSOR_MODE_ACCELEROMETER_ONLY = 3;
    
    private int sensorMode = SENSOR_MODE_ORIENTATION;
    
    private SensorManager sensorManager;
    
    /**
     * Reused on every event, so no new matrices are allocated per reading.
     */
    private float[] mRotationMatrix = new float[9];
	private float[] mAdjustedRotationMatrix = new float[9];
	
	private float[] orientationBuffer = new float[3];
	private int orientationIndex = 0;
	private boolean orientationBufferFilled = false;
	
	private static final int ORIENTATION_BUFFER_SIZE = 3;
    
    /**
     * Last accepted compass heading in degrees, used as the reference for the 3 degree dead band
     * in getRotationMatrixValues.
     */
    private float lastOrientation;

    /**
     * Wall clock time of the last reported pull; it is only set when a MotionInterface is
     * attached.
     */
    private long lastPullDetectTime = 0;
    
    /**
     * The context must be stored before readSensorCalibrationData, which reads the screen rotation
     * and calibration data from it. In orientation mode a missing orientation sensor switches to
     * accelerometer-only mode, so onSensorChanged then converts raw accelerations with getAngles
     * and uses the no-compass thresholds. The VelocityDetector is created last.
     */
    public OrientationSensor(Context context, OrientationInterface orientationInterface, MotionInterface motionInterface, SensorManager sensorManager, int sensorMode) {
    	
        this.context = context;
    	
    	this.orientationInterface = orientationInterface;
    	this.motionInterface = motionInterface;
        this.sensorManager = sensorManager;
        this.sensorMode = sensorMode;
    	
    	gyroscopeAvailable = gryoscopeAvailable(sensorManager);
    	Log.i(LOG_TAG, "Gryroscope Available: " + gyroscopeAvailable);
        
        readSensorCalibrationData();
        
        if(sensorMode == SENSOR_MODE_ORIENTATION)  {
	        Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	        if(orientationSensor == null) {
	            Log.i(LOG_TAG, "No Orientation Sensor Detected Trying Accelerometer");
	            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	            this.sensorMode = SENSOR_MODE_ACCELEROMETER_ONLY;
	            noCompass = true;
	            pullDetectPitch = NO_COMPASS_PULL_DETECT_PITCH;
	            if(orientationSensor == null) {
	                Log.i(LOG_TAG, "No Accelerometer Detected");
	                noAccelerometer = true;
	            } 
	        }
	        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_FASTEST);
        } else if (sensorMode == SENSOR_MODE_ROTATION_VECTOR) {
        	registerSensor(Sensor.TYPE_ROTATION_VECTOR);
        } else if (sensorMode == SENSOR_MODE_ROTATION_MATRIX) {
        	registerSensor(Sensor.TYPE_ACCELEROMETER);
        	registerSensor(Sensor.TYPE_MAGNETIC_FIELD);
        } else if(sensorMode == SENSOR_MODE_ACCELEROMETER_ONLY) {
        	noCompass = true;
        	pullDetectPitch = NO_COMPASS_PULL_DETECT_PITCH;
        	if(!registerSensor(Sensor.TYPE_ACCELEROMETER)) {
                Log.i(LOG_TAG, "No Accelerometer Detected");
                noAccelerometer = true;
            }
        }

        // Applies to both ways of ending up without a compass: the orientation-mode fallback and
        // an explicit accelerometer-only mode.
        if(noCompass)
            CAST_DETECT_PITCH = -45;
    	
        velocityDetector = new VelocityDetector(this, this.sensorManager);
        
    }
    
    /**
     * With null interfaces, callbacks are skipped until setInterface supplies them.
     */
    public OrientationSensor(Context context, OrientationInterface orientationInterface, SensorManager sensorManager, int sensorMode) {
        this(context, orientationInterface, null, sensorManager, sensorMode);
    }
    
    public OrientationSensor(Context context, SensorManager sensorManager, int sensorMode) {
        this(context, null, null, sensorManager, sensorMode);
    }
    
    /**
     * Returns orientation mode unless a SensorManager exists and reports no orientation sensor; a
     * null manager also yields orientation mode.
     */
    public static int getDefaultSensorMode(Context context) {
    	
		int sensorMode = OrientationSensor.SENSOR_MODE_ORIENTATION;
    	
	    SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
	    if(sensorManager != null) {
	        if(sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) == null) {
	            sensorMode = OrientationSensor.SENSOR_MODE_ACCELEROMETER_ONLY;
	        }
	    }

	    return sensorMode;
	}

    /**
     * Returns false when the device has no sensor of that type. Only the accelerometer-only branch
     * of the constructor acts on the result, by setting noAccelerometer.
     */
    public boolean registerSensor(int sensorType) {
        
    	boolean success = false;
    	
    	Sensor sensor = sensorManager.getDefaultSensor(sensorType);
    	if(sensor != null) {
    		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    		success = true;
    	}
    	
    	return success;
    }
    
    /**
     * Logs the name and numeric type of every sensor the manager reports, after printing the
     * accelerometer and gyroscope type codes for reference.
     */
    public void logAvailableSensors(SensorManager sensorManager) {
    	
    	Log.i(LOG_TAG, "List Available Sensors:");
    	
    	Log.i(LOG_TAG, "Accelerometer Type: " + Sensor.TYPE_ACCELEROMETER);
    	Log.i(LOG_TAG, "Gryoscope Type: " + Sensor.TYPE_GYROSCOPE);
    	
    	List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for(Sensor sensor: sensors) {
        	Log.i(LOG_TAG, sensor.getName() + " " + sensor.getType());
        }
    }
    
    /**
     * True when at least one gyroscope is listed; the result only affects which velocity estimate
     * a detected cast uses.
     */
    public boolean gryoscopeAvailable(SensorManager sensorManager) {
    	
    	boolean gyroscopeAvailable = false;
    	
    	List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE);
        if(sensors.size() > 0)
        	gyroscopeAvailable = true;
        return gyroscopeAvailable;
    }

    /**
     * Also refreshes screenRotation, so calling it again picks up a new screen rotation as well as
     * new calibration data.
     */
    public void readSensorCalibrationData() {
        
        screenRotation = Util.getScreenRotation(context);
        
        String scdString = Util.getSensorCalibrationData(context.getApplicationContext());
        parseSensorCalibrationString(scdString);
        
    }
    
    /**
     * Fields sit between consecutive colons: the text before the first colon and after the last
     * one is ignored, and fields past the third are ignored. For example, "X:T:F:-10:" yields
     * switchAxis true, reverseDirection false and adjustAngle -10, while "X:T:F:-10" stops after
     * two fields and leaves adjustAngle unchanged. A string with no colon changes nothing, any
     * value other than "T" means false, and an unparsable angle becomes 0.
     */
    public void parseSensorCalibrationString(String scdString) {
        
        if(scdString == null || scdString.length() == 0) {
            Log.i(LOG_TAG, "No Sensor Calibration Data found, using defaults");
        } else {
        
            Log.i(LOG_TAG, "Loading Sensor Calibration Data: " + scdString);
        
            try {
                int count = 0;
                int i1 = scdString.indexOf(':');
                int i2 = scdString.indexOf(':', i1+1);
                while(i2 >= 0) {
                    
                    String dataStr = scdString.substring(i1+1, i2);
                    
                    if(count == 0) {
                        if(dataStr.equals("T")) {
                            switchAxis = true;
                        } else {
                            switchAxis = false;
                        }
                    } else if(count == 1) {
                        if(dataStr.equals("T")) {
                            reverseDirection = true;
                        } else {
                            reverseDirection = false;
                        }
                    } else if(count == 2) {
                        try {
                            adjustAngle = Integer.parseInt(dataStr);
                        } catch(NumberFormatException e) {
                            Log.e(LOG_TAG, "Exception reading adjustAngle", e);
                            adjustAngle = 0;
                        }
                    }
                    
                    i1 = i2;
                    i2 = scdString.indexOf(':', i1+1);
                    count++;
                }
            } catch(NumberFormatException e) {
                Log.e(LOG_TAG, "Exception Parsing Sensor Calibration String", e);
            }
             
            Log.i(LOG_TAG, "Switch Axis: " + switchAxis + ",Reverse Direction: " + reverseDirection + ", Adjust Angle: " + adjustAngle); 
        }
    }
    
    /**
     * Replaces both listeners at once; either may be null, which silences that set of callbacks.
     */
    public void setInterface(OrientationInterface orientationInterface, MotionInterface motionInterface) {
        this.orientationInterface = orientationInterface;
        this.motionInterface = motionInterface;
    }
    
    /**
     * Stops both this listener and the velocity detector's own sensor listening.
     */
    public void unregisterListener() {
        sensorManager.unregisterListener(this);
        velocityDetector.unregisterListener();
    }

    public boolean getSwitchAxis() {
        return switchAxis;
    }
    
    public void setSwitchAxis(boolean switchAxis) {
        this.switchAxis = switchAxis;
    }
    
    public boolean getReverseDirection() {
        return reverseDirection;
    }
    
    public void setReverseDirection(boolean reverseDirection) {
        this.reverseDirection = reverseDirection;
    }
    
    public int getAdjustAngle() {
        return adjustAngle;
    }
    
    public void setAdjustAngle(int adjustAngle) {
        this.adjustAngle = adjustAngle;
    }
    
    public float getOrientation() {
        return orientation;
    }
    
    public float getPitch() {
        return pitch;
    }
    
    public float getRoll() {
        return roll;
    }
    
    public float getCastVelocity() {
        return castVelocity;
    }
    
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	public boolean hasGyroscope() {
		return gyroscopeAvailable;
	}
	
	public boolean hasNoCompass() {
	    return noCompass;
	}
	
	public boolean hasNoAccelerometer() {
        return noAccelerometer;
    }
	
	/**
	 * With a null output it returns the input array itself; otherwise it smooths the output in
	 * place using ALPHA and returns that same array.
	 */
	protected float[] lowPass( float[] input, float[] output ) {
	    if( output == null ) return input;
	     
	    for( int i=0; i<input.length; i++ ) {
	        output[i] = output[i] + ALPHA * (input[i] - output[i]);
	    }
	    return output;
	}
	
	/**
	 * Only rotation vector events produce a result; any other sensor type returns null. The matrix
	 * is remapped with X and Z as the new axes before SensorManager.getOrientation yields azimuth,
	 * pitch and roll, and all three are converted to degrees.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public float[] getRotationVectorValues(SensorEvent event) {
		
		float[] values = null;
		
		int accuracy = event.accuracy;
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ROTATION_VECTOR:
			mRotationVector = event.values.clone();
			
			SensorManager.getRotationMatrixFromVector(mRotationMatrix, mRotationVector);
			SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, mAdjustedRotationMatrix);
			
			values = new float[3];
			
			SensorManager.getOrientation(mAdjustedRotationMatrix, values);
			for(int i=0; i<values.length; i++) {
				values[i] = Util.radiansToDegrees(values[i]);
			}
			
			break;
		}
		
		return values;
	}
	
	/**
	 * Caches the latest accelerometer and magnetometer values, and returns angles only when a
	 * magnetic reading arrives and getRotationMatrix succeeds; otherwise it returns null, so the
	 * output rate follows the magnetometer. A new heading within 3 degrees of the last one is
	 * replaced by the last one: with last 100, a reading of 102 stays 100, while 104 is accepted.
	 */
	public float[] getRotationMatrixValues(SensorEvent event) {
		
		int accuracy = event.accuracy;
		
		boolean newGeomagnetic = false;
		
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			mGravity = event.values.clone();
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			mGeomagnetic = event.values.clone();
			newGeomagnetic = true;
			break;
		}

		if(mGravity != null && mGeomagnetic != null && SensorManager.getRotationMatrix(mRotationMatrix, null, mGravity, mGeomagnetic)) {
			
			SensorManager.remapCoordinateSystem(mRotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, mAdjustedRotationMatrix);

			float[] values = new float[3];
			SensorManager.getOrientation(mAdjustedRotationMatrix, values);

			if(newGeomagnetic) {
				float newOrientation = Util.radiansToDegrees(values[0]);
				if(Math.abs(newOrientation - lastOrientation) < 3) {
					newOrientation = lastOrientation;
				}
				values[0] = newOrientation;
				
				lastOrientation = values[0];
				
			} else {
				values[0] = lastOrientation;
			}

			for(int i=1; i<values.length; i++) {
				values[i] = Util.radiansToDegrees(values[i]);
			}
			
			// only return values when a new geomagnetic reading has arrived
			if(newGeomagnetic) {
				return values;
			}
		}
		
		return null;
	}
	
	
	
	/**
	 * The mode decides how raw values become sv; a null sv means this event has nothing to report.
	 * The angles are then mapped through the calibration flags and offset, the pitch extremes are
	 * updated, the state machine advances one step, and the orientation listener is notified.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {

		float[] sv = event.values;
		
		if(sensorMode == SENSOR_MODE_ROTATION_MATRIX) {
			
			// Rotation modes force these values on every event, overriding any calibration. With
			// the -90 offset, a raw pitch of 10 becomes -80.
			switchAxis = false;
			adjustAngle = -90;
			sv = getRotationMatrixValues(event);
			
		} else if(sensorMode == SENSOR_MODE_ROTATION_VECTOR) {
			
			switchAxis = false;
			adjustAngle = -90;
			sv = getRotationVectorValues(event);
			
		}
		
		if(sv != null) {
			
			long thisTimestamp = event.timestamp;
			
			// Without a compass, sv holds raw accelerations, which getAngles turns into pitch,
			// roll and yaw at indexes 0, 1 and 2, so the index choices below differ from the
			// compass layout of azimuth, pitch and roll; the heading is reported as 0.
			if(noCompass) {
				sv = getAngles(sv);
				orientation = 0;
			} else {
				orientation = sv[0];
			}
			if(switchAxis) {
				if(noCompass) {
					pitch = sv[0];
					roll = sv[1];
				} else {
					roll = sv[1];
					pitch = sv[2];
				}
				
				// In landscape, a roll past ±90 folds into the pitch: a roll of -100 with a pitch
				// of -20 gives -90 + (-10 + 20) = -80, and a roll of 100 with a pitch of 20 gives
				// -(90 + 10 + 20) = -120.
				if(screenRotation != null && (screenRotation == Surface.ROTATION_270 || screenRotation == Surface.ROTATION_90) ) {
					
					if(roll < -90) {
						pitch = -90 + ((roll+90) - pitch);
					} else if (roll > 90) {
						pitch = -1 * (90 + ((roll-90) + pitch));
					}
				}
			} else {
				if(noCompass) {
					roll = sv[0];
					pitch = sv[1];
				} else {
					pitch = sv[1];
					roll = sv[2];
				}
			}
			if(reverseDirection) {
				pitch = -1 * pitch;
			}
			pitch += adjustAngle;

			if(initDetect) {
				initDetect = false;
				minPitch = pitch;
				maxPitch = pitch;
				minPitchTimestamp = thisTimestamp;
				maxPitchTimestamp = thisTimestamp;
				maxZVel = 0;
				zVel = 0;
				velocityDetector.currentVel = 0;
				detectVelocity = false;
				castVelocity = 0;
			} else {
				if(pitch < minPitch) {
					minPitch = pitch;
					minPitchTimestamp = thisTimestamp;
				}
				// Readings of MAX_VALID_PITCH or more never raise maxPitch, while minPitch accepts
				// any lower reading.
				if(pitch > maxPitch && pitch < MAX_VALID_PITCH) {
					maxPitch = pitch;
					maxPitchTimestamp = thisTimestamp;
				}
			}
			
			switch(detectState) {
				
			// Detection arms once the lowest pitch since the reset drops below -80. maxPitch is
			// reset to that minimum so the later rise is measured from the bottom, and the
			// velocity detector starts at zero.
			case DETECT_CAST :
				
				if(minPitch < CAST_START_PITCH) {
					maxPitch = minPitch;
					maxPitchTimestamp = minPitchTimestamp;
					detectState = DETECTING_CAST;
					maxZVel = 0;
					zVel = 0;
					velocityDetector.currentVel = 0;
					
					Log.i(LOG_TAG, "Detecting Cast");
					castVelocity = 0;
					detectVelocity = false;
					velocityDetector.startDetect();
					
					startCastTimestamp = thisTimestamp;
					
				}
				
				break;
				
			case DETECTING_CAST :
				
				// While the phone stays below -50, minPitchTimestamp keeps moving forward, so
				// castTime runs from the last low reading to the peak.
				if(pitch < CAST_START_MIN_PITCH) {
					minPitchTimestamp = thisTimestamp;
				}
				
				if(pitch < CAST_START_PITCH) {
					startCastTimestamp = thisTimestamp;
				}
				
				
				// Nanoseconds divided by 1e8 give tenths of a second: readings 20 ms apart give
				// 0.2. The value relies on lastTimestamp, which is updated at the end of every
				// event in every state.
				float timeDiff = (thisTimestamp - lastTimestamp) / 100000000f;
				float pitchDiff = pitch - lastPitch;
				
				float pitchVel = pitchDiff/timeDiff;
				
				// castVelocity keeps the latest positive rate rather than the largest: a rise of 4
				// degrees over 0.2 gives 20, and 20 / 25 = 0.8.
				if(pitchVel > 0) {
					castVelocity = pitchVel / 25;
				}
				lastPitch = pitch;
				
				float absZVel = Math.abs(zVel);
				if(absZVel > maxZVel) {
					maxZVel = absZVel;
				}
				
				// Readings of 50 or more never raise maxPitch (see MAX_VALID_PITCH). The
				// threshold here is -60, or -45 without a compass.
				if(maxPitch > CAST_DETECT_PITCH) {
					// maxPitch is clamped to 0 and raised by 10 in rotation modes, then
					// castVelocity2 = (35 + maxPitch) / 14; a peak of -20 gives 15 / 14, about
					// 1.07, and a clamped rotation-mode peak of 10 gives 45 / 14, about 3.21.
					// castTime and castPitch are only logged.
					detectState = DETECTED_CAST;
					
					if(maxPitch > MAX_CAST_PITCH ) {
						maxPitch = MAX_CAST_PITCH;
					}
					
					long castTime = Util.nsToMs(maxPitchTimestamp - minPitchTimestamp);
					float castPitch = maxPitch - minPitch;

					if(sensorMode == SENSOR_MODE_ROTATION_MATRIX || sensorMode == SENSOR_MODE_ROTATION_VECTOR) {
						maxPitch += ROTATION_MATRIX_CAST_PITCH_ADJUST;
					}

					Log.i(LOG_TAG, "MinPitch: " + minPitch + ", MaxPitch" + maxPitch);
					Log.i(LOG_TAG, "Cast Detected: " + castTime + ", " + castPitch + ", " + zVel);
					float castVelocity2 = ((MIN_CAST_PITCH - (-1 * maxPitch)) / 14);
					// castVelocity2 replaces the rate estimate when it is larger, or when there is
					// no gyroscope and either the mode is not a rotation mode or the last sample
					// gap was at least 0.5, which is 50 ms.
					if((!gyroscopeAvailable && ((sensorMode != SENSOR_MODE_ROTATION_MATRIX && sensorMode != SENSOR_MODE_ROTATION_VECTOR) || !(timeDiff < 0.5f))) || castVelocity2 > castVelocity) {
						Log.i(LOG_TAG, "Use castVelocity2");
						castVelocity = castVelocity2;
					}
					Log.i(LOG_TAG, "Cast Velocity: " + castVelocity);
					// The 0.6 scaling always applies, but the 1.5 no-compass factor is applied
					// only inside the listener check, so getCastVelocity reflects it only when a
					// MotionInterface is attached; for example, 2.5 becomes 1.5 and then 2.25.
					castVelocity *= 0.6f;
					if(motionInterface != null) {
						if(noCompass) {
							castVelocity = castVelocity * NO_COMPASS_CAST_ADJUST;
						}
						motionInterface.onCast(castVelocity);
					}
				}
				
				break;
			// After the 200 ms gap, a pull starts when the pitch rises above pullStartPitch, and
			// the drop target is set 40 below the current pitch (20 without a compass). Otherwise
			// the start threshold follows the phone downward, staying at most 40 above it: a pitch
			// of -120 moves it to -80, so rising to -79 starts a pull with a target of -119.
			case DETECT_PULL :

                long newTime = System.currentTimeMillis();
			    if(newTime - lastPullDetectTime > MIN_PULL_WAIT_TIME) {
    				if(pitch > pullStartPitch) {
    					detectState = DETECTING_PULL;
    					if(noCompass) {
    						pullDetectPitch = pitch - NO_COMPASS_PULL_DETECT_DIFF;
    					} else {
    					    pullDetectPitch = pitch - PULL_DETECT_DIFF;
    					}
    					if(motionInterface != null) {
    						motionInterface.onPullStart();
    					}
    				} else if(noCompass && (pitch + NO_COMPASS_PULL_DETECT_DIFF) < pullStartPitch) {
    				    pullStartPitch = pitch + NO_COMPASS_PULL_DETECT_DIFF;
    				} else if(!noCompass && (pitch + PULL_DETECT_DIFF) < pullStartPitch) {
                        pullStartPitch = pitch + PULL_DETECT_DIFF;
                    }
    			}
				break;
			// The pull fires when the pitch falls below the target, which ratchets up to stay 40
			// below the highest reading: after a peak of -30 the target is -70, so -71 fires.
			// Afterwards pullStartPitch sits 40 above the current pitch, so the next pull needs a
			// fresh rise.
			case DETECTING_PULL :
				
			    newTime = System.currentTimeMillis();
				if(newTime - lastPullDetectTime > MIN_PULL_WAIT_TIME) {
    			    if(pitch < pullDetectPitch) {
    					detectState = DETECTED_PULL;
    					if(noCompass) {
                            pullStartPitch = pitch + NO_COMPASS_PULL_DETECT_DIFF;
                        } else {
                            pullStartPitch = pitch + PULL_DETECT_DIFF;
                        }
    					Log.i(LOG_TAG, "Pull Detected: " + pitch + "/" + PULL_DETECT_PITCH);
    					if(motionInterface != null) {
    					    lastPullDetectTime = newTime;
    						motionInterface.onPull();
    					}
    				} else if (noCompass && (pitch - NO_COMPASS_PULL_DETECT_DIFF) > pullDetectPitch) {
    				    pullDetectPitch = pitch - NO_COMPASS_PULL_DETECT_DIFF;
    				} else if(!noCompass && (pitch - PULL_DETECT_DIFF) > pullDetectPitch) {
                        pullDetectPitch = pitch - PULL_DETECT_DIFF;
                    }
    			}
				break;
			// A detected state re-arms the same detection on the following reading, so casts and
			// pulls repeat without the caller calling detectCast or detectPull again.
			case DETECTED_CAST :
                initDetect = true;
                detectState = DETECT_CAST;
				break;
			case DETECTED_PULL :
			    initDetect = true;
			    detectState = DETECT_PULL;
				break;
				
			}
			
			lastTimestamp = thisTimestamp;
			
			if(orientationInterface != null) {
				orientationInterface.onOrientationChange(orientation, pitch, roll);
			}
			
		}
	}

	/**
	 * Angles are still computed and the orientation listener is still notified while OFF.
	 */
	public void stopDetecting() {
		detectState = OFF;
	}
	
	public void detectCast()  {
        detectState = DETECT_CAST;
        initDetect = true;
    }
	
	/**
	 * Restores the start threshold to -60 and the drop target to -100, or -80 without a compass,
	 * discarding any values learned during an earlier pull.
	 */
	public void detectPull() {
		detectState = DETECT_PULL;
        pullStartPitch = PULL_START_PITCH;

		if(noCompass) {
		    pullDetectPitch = NO_COMPASS_PULL_DETECT_PITCH;
		} else {
			pullDetectPitch = PULL_DETECT_PITCH;
		}
        initDetect = true;
	}
	
	/**
	 * Does nothing while pull detection is already running, so thresholds learned in the middle of
	 * a pull are kept.
	 */
	public void tutorialDetectPull() {
		if(!(detectState == DETECTING_PULL || detectState == DETECTED_PULL || detectState == DETECT_PULL)) {
	        detectState = DETECT_PULL;
	        pullStartPitch = PULL_START_PITCH;
	        pullStartPitch = PULL_START_PITCH;
	        
	        if(noCompass) {
	            pullDetectPitch = NO_COMPASS_PULL_DETECT_PITCH;
	        } else {
	            pullDetectPitch = PULL_DETECT_PITCH;
	        }
	        
	        initDetect = true;
		}
    }
	
	/**
     * Gets the tilt angles from accelerometer data.
     * @param accels
     * Set of accelerometer data
     * @return
     * Array with the tilt angles around the x, y and z axes in degrees
     */
    public float[] getAngles(float[] accels) {
        // Dividing each component by the vector length cancels the gravity magnitude, so each asin
        // gives that axis's angle from horizontal; a phone lying flat with z = 9.81 yields pitch
        // 0, roll 0 and yaw 90. An all-zero reading divides 0 by 0 and gives NaN angles.
        float[] angles = new float[3];
        
        double x = -accels[0] / SensorManager.GRAVITY_EARTH;
        double y = -accels[1] / SensorManager.GRAVITY_EARTH;
        double z = accels[2] / SensorManager.GRAVITY_EARTH;
        
        double norm_Acc = Math.sqrt(x*x + y*y + z*z);    
        double pitch = Util.radiansToDegrees((float)Math.asin(x/norm_Acc));
        double roll = Util.radiansToDegrees((float)Math.asin(y/norm_Acc));
        double yaw = Util.radiansToDegrees((float)Math.asin(z/norm_Acc));
        
        // With negative z (screen facing down), roll is unfolded past ±90: a pitch of 0 and a roll
        // of -60 give -90 + (0 - 90 + 60) = -120.
        pitch = -1 * pitch;
        if(accels[2] < 0) {
           roll = -90 + (pitch-90-roll);
        }

        angles[0] = (float)pitch;
        angles[1] = (float)roll;
        angles[2] = (float)yaw;    
        
        return angles;
    }
	
	/**
	 * Values outside the four known modes produce "Unknown" followed by the number, so log lines
	 * still show the value received.
	 */
	public static String getSensorModeString(int sensorMode) {
	    
	    String modeStr = "Unknown (" + sensorMode + ")";
	    
	    switch(sensorMode) {
	    case SENSOR_MODE_ORIENTATION :
	        modeStr = "Orientation";
	        break;
	    case SENSOR_MODE_ROTATION_MATRIX :
            modeStr = "Rotation Matrix";
            break;
	    case SENSOR_MODE_ROTATION_VECTOR :
            modeStr = "Rotation Vector";
            break;
	    case SENSOR_MODE_ACCELEROMETER_ONLY :
            modeStr = "Accelerometer Only";
            break;
	    }
	    
	    return modeStr;
	}
    
}
