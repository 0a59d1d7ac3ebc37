/*
 * Animates a caught fish swinging on the line while it is reeled in. The constructors attach two
 * rotations to the CaughtFishModel, one about z pivoting on lineOffset and one about y. Once
 * elapsedTime reaches startTime, update cycles the fish model frames and swings the z rotation
 * back and forth around 180 degrees, with the y rotation mirroring it. Calls to updateReeling add
 * pending reel amounts, and update consumes them step by step, shortening lineToReel until
 * isReelingComplete. stopAnimation only raises a flag, and the next update call restores the
 * starting pose.
 */
package com.alriria.engine.animation;

import android.util.Log;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.CaughtFishModel;
import com.alriria.engine.model.FishModel;
import com.alriria.engine.model.LineModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;

public class FishCaughtAnimation extends AnimationController {
	private static final String LOG_TAG = "FishCaughtAnimation";
	private static long ANIMATE_INTERVAL = 500; // interval in msec
	private static final float LINE_TO_REEL_START = 8.0f; // line to reel at start
	
	/**
	 * Set by startAnimation, reset and the stop handling, so the next active update restores the
	 * initial swing angles and direction.
	 */
	private boolean resetAngle = false;
	
	private boolean animationActive = false;
	private long startTime;
	private long elapsedTime;
	private long timeSinceLastModelChange;
	private long timeSinceLastRotation;
	private long changeModelInterval;	
	private Position lineOffset;

	private float fishOffset;
	private float xRotation = 0.0f;
	private Rotation rotation;
	private Rotation rotation2;

	private float rotateAngle2 = 0.5f;
	private long rotateInterval;
	private float startAngle;
	private float rotateAngle;
	private float initialRotateAngle;
	private float initialRotateAngle2;
	
	/**
	 * Line still to be reeled; read and written under this object's lock by update and
	 * updateReeling, and volatile for the unlocked reads elsewhere.
	 */
	private volatile float lineToReel = LINE_TO_REEL_START;
	private volatile float reelChangeAmount = 0.0f;
	/**
	 * Set only when an active, unpaused animation is stopped, and cleared by the end of the next
	 * update call.
	 */
	private boolean stopAnimation = false;
	
	private Model model;
	private LineModel lineModel;
	private Position startPosition;
	private Position fishPosition;
	private CaughtFishModel caughtFishModel;
	private FishModel fishModel;
	
	public FishCaughtAnimation(Position startPosition, float startAngle, float rotateAngle,
							   long rotateInterval, CaughtFishModel modelToUpdate, int iterations) {
		this(0, startPosition, startAngle, rotateAngle, rotateInterval, modelToUpdate, iterations);
	}
	
	public FishCaughtAnimation(long startTime, Position startPosition, float startAngle, float rotateAngle,
							   long rotateInterval, CaughtFishModel modelToUpdate, int iterations) {
		this.startTime = startTime;
		this.startPosition = new Position(startPosition);
		fishPosition = new Position(0,0,0);
		caughtFishModel = modelToUpdate;
		fishModel = caughtFishModel.getFishModel();
		fishPosition.x = fishModel.getModelXOffset();
		fishPosition.z = fishModel.getModelZOffset();
		fishModel.getModel();
		this.startAngle = startAngle;
		this.rotateAngle = rotateAngle;
		this.initialRotateAngle = rotateAngle;
		this.initialRotateAngle2 = rotateAngle2;
		this.rotateInterval = rotateInterval;
		this.lineToReel = LINE_TO_REEL_START;
		this.fishOffset = fishModel.getModelOffset();
		// Spreads one animation cycle over the model frames, e.g. 500 ms across 4 models gives a
		// frame change every 125 ms.
		changeModelInterval = ANIMATE_INTERVAL / fishModel.getModelCount();

		// lineOffset is handed to the z rotation and later changed in place, so the pivot follows
		// lineToReel without replacing the rotation.
		lineOffset = new Position(0, fishOffset + lineToReel, 0);
		
		rotation = new Rotation(new Vector(0,0,1), lineOffset, startAngle);
		rotation2 = new Rotation(new Vector(0,1,0), startAngle);
		
		fishModel.getModel().setPosition(fishPosition);
		fishModel.getModel().updateModel();

		caughtFishModel.setLineToReel(lineToReel);
		caughtFishModel.setPosition(startPosition);
		caughtFishModel.addRotation(rotation);
		caughtFishModel.addRotation(rotation2);
		caughtFishModel.updateModel();
	}

	@Override
	public void startAnimation() {
		elapsedTime = 0;
		
		// refresh the fish model and offset
		fishModel = caughtFishModel.getFishModel();
		this.fishOffset = fishModel.getModelOffset();
		changeModelInterval = ANIMATE_INTERVAL / fishModel.getModelCount();
		Log.i(LOG_TAG, "Start Fish Caught Animation Offset: " + fishOffset);
		fishPosition.x = fishModel.getModelXOffset();
		fishPosition.z = fishModel.getModelZOffset();
		fishModel.getModel().setPosition(fishPosition);
		fishModel.getModel().updateModel();
		lineToReel = LINE_TO_REEL_START;
		reelChangeAmount = 0.0f;		
		timeSinceLastModelChange = 0;
		timeSinceLastRotation = 0;
		
		lineOffset.y = fishOffset + lineToReel;
		
		caughtFishModel.setLineToReel(lineToReel);
		caughtFishModel.updateRotations();
		
		animationActive = true;
		resetAngle = true;
		super.startAnimation();
	}

	@Override
	public void stopAnimation() {
		if (animationActive == true) {
			Log.i(LOG_TAG, "Stop Animation");
			animationActive = false;
			if (isPaused() == false) {
				stopAnimation = true;
			}
		}

		super.stopAnimation();
	}

	@Override
	public void resumeAnimation() {
		animationActive = true;

		super.resumeAnimation();
	}

	@Override
	public void update(long timeSinceLastUpdate) {
		if (animationActive == true) {
			if (resetAngle == true) {
				// reset the angle values
				rotateAngle = initialRotateAngle;
				rotateAngle2 = initialRotateAngle2;
				rotation.angle = startAngle;
				rotation2.angle = 0;
				resetAngle = false;
			}
			elapsedTime += timeSinceLastUpdate;
			// startTime delays the swing and frame changes, but elapsedTime keeps counting from
			// zero.
			if (elapsedTime >= startTime) {
				timeSinceLastModelChange += timeSinceLastUpdate;
				if (timeSinceLastModelChange >= changeModelInterval) {
					fishModel.nextModel();
					timeSinceLastModelChange = 0;
				}

				timeSinceLastRotation += timeSinceLastUpdate;
				if (timeSinceLastRotation >= rotateInterval) {
					// make sure the elapsed time is not too large
					if (timeSinceLastRotation > 200) {
						timeSinceLastRotation = 200;
					}
					synchronized (this) {
						// Each step takes a twentieth of what is pending, e.g. 2.0 pending
						// shortens the line by 0.1 and leaves 1.9, so reeling eases off gradually;
						// lineToReel can dip slightly below zero.
						if (lineToReel > 0 && reelChangeAmount > 0) {
							float amount = reelChangeAmount / 20;
							lineToReel -= amount;
							reelChangeAmount -= amount;
						}
					}
					lineOffset.y = fishOffset + lineToReel;
					// update the angle of rotation, switch direction if
					// angle is outside 170 to 190
					if ((rotation.angle > (180+10) && rotateAngle > 0)
							|| (rotation.angle < (180-10) && rotateAngle < 0)) {
						rotateAngle *= -1;
					}
					// The step scales with the time that passed, e.g. rotateAngle 2, interval 40
					// and 60 ms elapsed move the angle by 3 degrees.
					rotation.angle += rotateAngle
							* ((float) timeSinceLastRotation / rotateInterval);
					rotation2.angle = rotation.angle - 180;
					caughtFishModel.setLineToReel(lineToReel);
					caughtFishModel.updateRotations();
					// reset the time
					timeSinceLastRotation = 0;
				}
			}
		}
		// Runs outside the active check because stopAnimation has already cleared animationActive
		// when it sets this flag.
		if (stopAnimation) {
			stopAnimation = false;
			resetAngle = true;			
			Log.i(LOG_TAG, "Reset fish caught animation");
			lineToReel = LINE_TO_REEL_START;
			reelChangeAmount = 0.0f;
			fishPosition.x = fishModel.getModelXOffset();
			fishPosition.z = fishModel.getModelZOffset();
			fishModel.getModel().setPosition(fishPosition);			
			caughtFishModel.setPosition(startPosition);
			lineOffset.y = fishOffset + lineToReel;
			caughtFishModel.setLineToReel(lineToReel);
			caughtFishModel.updateRotations();
			caughtFishModel.updateModel();
		}
	}
	
	/**
	 * Once lineToReel reaches zero, further reeling input is ignored.
	 */
	public synchronized void updateReeling(float changeInFishPosition) {
		if (lineToReel > 0) {
			reelChangeAmount += changeInFishPosition;
		}
	}
	
	public boolean isReelingComplete() {
		boolean complete = false;
		if (lineToReel <= 0) {
			complete = true;
		}
		return complete;
	}
	
	public float getXPosition() {
		return fishPosition.x;
	}
	
	/**
	 * The vertical position is kept in fishOffset, not in fishPosition.y.
	 */
	public float getYPosition() {
		return fishOffset;
	}
	
	public float getZPosition() {
		return fishPosition.z;
	}
	
	/**
	 * The y value only takes effect on lineOffset at the next rotation step or restart.
	 */
	public void setPosition(float x, float y, float z) {
		fishPosition.x = x;
		fishOffset = y;
		fishPosition.z = z;
		fishModel.getModel().setPosition(fishPosition);			
		fishModel.getModel().updateModel();
	}

	@Override
	public void reset() {
		// Unlike the stop handling in update, this leaves lineToReel and the pending reel amount
		// unchanged.
		fishPosition.x = fishModel.getModelXOffset();
		fishPosition.z = fishModel.getModelZOffset();
		fishModel.getModel().setPosition(fishPosition);			
		caughtFishModel.setPosition(startPosition);
		caughtFishModel.updateModel();
		elapsedTime = 0;
		timeSinceLastModelChange = 0;
		timeSinceLastRotation = 0;
		resetAngle = true;
	}

}
