/*
 * Animates a water surface in one of two modes, each applied at most once per update interval
 * after a start delay. In lake mode one model's X and Y scale drift back and forth and its Y-axis
 * rotation swings with a randomly stepped rate. In river mode three models move along X together,
 * and any that passes a reset point jumps behind a neighbour so the strip keeps tiling. update
 * does nothing unless startAnimation or resumeAnimation has set the active flag, and stopAnimation
 * clears it.
 */
package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.Rotation;

import java.security.SecureRandom;
import java.util.Random;

public class WaterAnimation extends AnimationController {
	private static final float X_CHANGE = .03f;
	private static final float Y_CHANGE = .03f;
	private static final float SCALE_INCREMENT = .0005f;
	private static final float MAX_ROTATION_RATE = .1f;
	private static final String LOG_TAG = "ScaleController";
	private float startX;
	private float startY;
	private float startZ;
	/**
	 * Per-change scale steps; each moves by 0.0005 toward plus or minus 0.03 and reverses at the
	 * cap, so a full sweep from 0 to 0.03 takes about 60 changes.
	 */
	private float x_rate = 0;
	private float y_rate = 0;
	private float rotationRate = 0;
	private float rotationAngle = 0;
	private float xDiff;
	private float yDiff;
	private float zDiff;
	private long duration;
	private long elapsedTime;
	/**
	 * Delay in milliseconds of accumulated elapsed time before any change is applied.
	 */
	private long startTime;
	private float percentComplete;
	private boolean x_increment = true;
	private boolean y_increment = true;
	private boolean rotation_increment = true;
	private Random random = new SecureRandom();
	private boolean animationActive = false;
	/**
	 * A change needs accumulated time strictly above this, so a single 20 ms tick does not trigger
	 * one; any leftover time is discarded when the counter is zeroed.
	 */
	private long updateInterval = 20;
	private long timeSinceLastChange = 0;
	private Model model;
	private Rotation rotation;
	private float posX;
	private float posY;
	private float posZ;
	private Model waterModel2;
	private Model waterModel3;
	private float water2PosX;
	private float water3PosX;
	private float waterModelWidth;
	private boolean isRiver;
	private float waterModelResetPos;
	private float waterModelOffset;

	/**
	 * Creates a water animation that either wobbles a lake model or scrolls
	 * three river models along the X axis.
	 */
	public WaterAnimation(long animationStartTime, Model water, float posX,
			float posY, float posZ, float modelWidth, boolean isRiver,
			Model waterModel2, Model waterModel3) {
		this.startTime = animationStartTime;
		this.isRiver = isRiver;
		// This Rotation object is attached to the model once; update only changes its angle and
		// calls updateRotations, so it must stay the same object.
		this.rotation = new Rotation(new Vector(0, 1, 0), rotationAngle);
		startX = 2;
		startY = 2;
		startZ = 2;
		this.waterModelWidth = modelWidth;
		this.model = water;
		this.waterModel2 = waterModel2;
		this.waterModel3 = waterModel3;
		this.model.setPosition(posX, posY, posZ);
		this.model.addRotation(this.rotation);
		if (isRiver) {
			waterModelOffset = waterModelWidth / 2f;
			// The reset point is 1.5 widths past the starting X; a start of 0 and width 10 gives
			// 15.
			waterModelResetPos = posX + waterModelOffset + modelWidth;
			if (waterModel2 != null) {
				waterModel2.addRotation(1, 0, 0, 90);
				// Model 2 starts one width ahead and model 3 one width behind the main model, so
				// the three tiles touch end to end.
				water2PosX = posX + modelWidth;
				waterModel2.setPosition(water2PosX, posY, posZ);
			}
			if (waterModel3 != null) {
				waterModel3.addRotation(1, 0, 0, 90);
				water3PosX = posX - modelWidth;
				waterModel3.setPosition(water3PosX, posY, posZ);
			}
		}
		this.posX = posX;
		this.posY = posY;
		this.posZ = posZ;
	}

	/**
	 * Creates a water animation that starts immediately.
	 */
	public WaterAnimation(Model water, float posX, float posY, float posZ,
			float modelWidth, boolean isRiver, Model waterModel2,
			Model waterModel3) {
		this(0, water, posX, posY, posZ, modelWidth, isRiver, waterModel2,
				waterModel3);
	}

	@Override
	public void startAnimation() {
		// Restarting zeroes elapsed time, so the start delay applies again.
		this.elapsedTime = 0;
		this.animationActive = true;
		super.startAnimation();
	}

	@Override
	public void stopAnimation() {
		this.animationActive = false;
		super.stopAnimation();
	}

	@Override
	public void resumeAnimation() {
		this.animationActive = true;
		super.resumeAnimation();
	}

	@Override
	public void update(long timeSinceLastUpdate) {
		if (this.animationActive) {
			elapsedTime += timeSinceLastUpdate;
			// elapsedTime only grows, so once the delay has passed this check stays true until a
			// restart or reset.
			if (elapsedTime >= startTime) {
				timeSinceLastChange += timeSinceLastUpdate;
				if (timeSinceLastChange > updateInterval) {
					timeSinceLastChange = 0;
					if (x_increment) {
						x_rate += SCALE_INCREMENT;
						if (x_rate > X_CHANGE) {
							x_rate = X_CHANGE;
							x_increment = false;
						}
					} else {
						x_rate -= SCALE_INCREMENT;
						if (x_rate < -1 * X_CHANGE) {
							x_rate = -1 * X_CHANGE;
							x_increment = true;
						}
					}
					if (y_increment) {
						y_rate += SCALE_INCREMENT;
						if (y_rate > Y_CHANGE) {
							y_rate = Y_CHANGE;
							y_increment = false;
						}
					} else {
						y_rate -= SCALE_INCREMENT;
						if (y_rate < -1 * Y_CHANGE) {
							y_rate = -1 * Y_CHANGE;
							y_increment = true;
						}
					}
					if (!isRiver) {
						// Rotation steps are random in [0, 0.001), far smaller than the 0.1 cap,
						// so the rate changes direction only after many changes.
						float rotationIncrement = getRandomFloat(0, .001f);
						if (rotation_increment) {
							rotationRate += rotationIncrement;
							if (rotationRate > MAX_ROTATION_RATE) {
								rotationRate = MAX_ROTATION_RATE;
								rotation_increment = false;
							}
						} else {
							rotationRate -= rotationIncrement;
							if (rotationRate < -1 * MAX_ROTATION_RATE) {
								rotationRate = -1 * MAX_ROTATION_RATE;
								rotation_increment = true;
							}
						}

						// The angle accumulates the rate, and the scales accumulate their rates,
						// so they rise while a rate is positive and fall while it is negative.
						rotationAngle += rotationRate;
						startX += x_rate;
						startY += y_rate;

						// startZ is never changed in update and stays 2.
						model.setScale(startX, startY, startZ);
						rotation.setAngle(rotationAngle);
						model.updateRotations();
					} else {
						// River mode leaves scale and rotation untouched and advances each X by
						// 0.1 per applied change.
						posX = posX + .1f;
						water2PosX += .1f;
						water3PosX += .1f;
						// The three models form a cycle: main behind model2, model2 behind model3,
						// model3 behind main. Any model that passes waterModelResetPos (1.5
						// widths past the start) jumps one width behind the model it follows, with
						// 0.08 overlap to hide the seam. With a width of 10, reset is 15 past the
						// start and the jump lands at neighbour - 9.92.
						if (posX >= waterModelResetPos) {
							posX = water2PosX - waterModelWidth + .08f;
						}
						if (water2PosX >= waterModelResetPos) {
							water2PosX = water3PosX - waterModelWidth + .08f;
						}
						if (water3PosX >= waterModelResetPos) {
							water3PosX = posX - waterModelWidth + .08f;
						}
						model.setPosition(posX, posY, posZ);
						// A missing extra model still has its X advanced and wrapped; only its
						// placement is skipped.
						if (waterModel2 != null) {
							waterModel2.setPosition(water2PosX, posY, posZ);
						}
						if (waterModel3 != null) {
							waterModel3.setPosition(water3PosX, posY, posZ);
						}
					}
				}
			}
		}
	}

	@Override
	public void reset() {
		// Restores the base scale and the start delay but leaves rates, directions, rotation
		// angle, river positions and the active flag unchanged.
		this.startX = 2;
		this.startY = 2;
		this.startZ = 2;
		this.elapsedTime = 0;
	}

	/**
	 * The result lies in [low, high); the (0, .001) call used above takes the else branch with
	 * base 0 and returns nextFloat() * 0.001.
	 */
	protected float getRandomFloat(float low, float high) {
		float base = 0;
		if (low < 0) {
			// Shift the range to a positive number.
			high += Math.abs(low);
		} else {
			base = low;
			high -= low;
		}
		float randomFloat = random.nextFloat();
		// Scale up to the high value
		randomFloat = (randomFloat * high) + base;
		if (low < 0) {
			// Shift the value back into the negative range
			randomFloat += low;
		}
		return randomFloat;
	}

	/**
	 * Averaging several samples pulls results toward the middle of the range; two samples on (-.2,
	 * .2) land near 0 more often than near either end. A count of zero or less falls back to a
	 * single sample.
	 */
	protected float getAveragedRandomFloat(float low, float high, int numberOfRandoms) {
		float randomFloat = 0f;
		if (numberOfRandoms > 0) {
			for (int i = 0; i < numberOfRandoms; i++) {
				randomFloat += getRandomFloat(low, high);
			}
			randomFloat = randomFloat / (float) numberOfRandoms;
		} else {
			randomFloat = getRandomFloat(low, high);
		}
		return randomFloat;
	}

}
