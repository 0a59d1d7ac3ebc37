package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.FishModel;
import com.alriria.engine.model.LineModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cast. The bait leaves the rod tip with the cast velocity times the cast speed, halved, and
 * flies, spinning, under the acceleration (both in units per second) until it comes down to the floor,
 * the water, or the longest cast time has passed; the cast listeners then hear onCastComplete.
 * The line paid out on the way is longer than the straight distance, so reeling first takes up
 * the slack, with onReelComplete once the line is taut, and then draws the bait in over the water.
 * When the bait is back at the boat the animation stops and tells its animation listeners.
 *
 * Positions are relative to the line model, which stands at the camera distance. Angles about the
 * boat are atan2(x, z) in radians, so a cast with the usual velocity lands near 3.
 */
public class CastAnimation extends AnimationController {
	private static final float MSEC_PER_SECOND = 1000f;
	// Cast speeds 0.3 to 1.5 land from the nearest fish (20 units out, as FishingController
	// measures the bait) to the farthest visible fish (70).
	private static final float CAST_SPEED_SCALE = 0.5f;
	private static final float REEL_LENGTH = 0.05f; // line taken in per reel unit
	private static final float REELED_IN_DISTANCE = 2f; // the bait is back at the boat within this
	private static final float DIRECTION_STEP = 2f; // degrees the bait turns back per step

	private long startTime;
	private long maxCastTime;
	private Model bait;
	private Model transparentBait;
	private LineModel lineModel;
	private Vector castVelocity;
	private Vector acceleration;
	private float startAngle;
	private float rotateAngle;
	private long interval;
	private float floor;

	private Vector lineStart;
	private Vector lineMiddle = new Vector();
	private Position baitPosition = new Position();
	private Vector velocity = new Vector();
	private Rotation spinRotation;
	private Rotation directionRotation;
	private List<CastListener> castListeners = new CopyOnWriteArrayList<CastListener>();

	private boolean animationActive = false;
	private boolean landed = false;
	private boolean taut = false;
	private long elapsedTime;
	private long timeSinceLastStep;
	private volatile float castSpeed = 1f;
	private float lineLength;
	private float reelAmount;
	private float pendingReel;
	private float baitOffset = 0f;
	private volatile float baitDistance;
	private volatile float castAngle;
	private volatile float lineAngle;
	private volatile float baitDirectionAngle;
	private volatile float minAngle;
	private volatile float fishVelocity;

	public CastAnimation(long startTime, long maxCastTime, Model bait, Model transparentBait,
			LineModel lineModel, Vector lineOrigin, Vector castVelocity, Vector acceleration,
			Position spinAxis, float startAngle, float rotateAngle, long interval, float floor) {
		this.startTime = startTime;
		this.maxCastTime = maxCastTime;
		this.bait = bait;
		this.transparentBait = transparentBait;
		this.lineModel = lineModel;
		this.castVelocity = castVelocity;
		this.acceleration = acceleration;
		this.startAngle = startAngle;
		this.rotateAngle = rotateAngle;
		this.interval = interval;
		this.floor = floor;
		lineStart = new Vector(lineOrigin.x, lineOrigin.y, lineOrigin.z);

		spinRotation = new Rotation(spinAxis, startAngle);
		directionRotation = new Rotation(new Vector(0, 1, 0), 0);
		bait.addRotation(spinRotation);
		bait.addRotation(directionRotation);
		if (transparentBait != null) {
			transparentBait.addRotation(spinRotation);
			transparentBait.addRotation(directionRotation);
		}

		// The line holds these points by reference and follows them on updatePoints.
		lineModel.clearPoints();
		lineModel.addPoint(lineStart);
		lineModel.addPoint(lineMiddle);
		lineModel.addPoint(baitPosition);
		reset();
	}

	public void addCastListener(CastListener castListener) {
		castListeners.add(castListener);
	}

	/**
	 * The cast speed the next cast's velocity is multiplied by.
	 */
	public void setCastVelocity(float castSpeed) {
		this.castSpeed = castSpeed;
	}

	public void setLineStart(float x, float y, float z) {
		lineStart.set(x, y, z);
	}

	/**
	 * Shows another model at the end of the line, offset below it.
	 */
	public void setBaitModel(Model model, float scale, float offset) {
		baitOffset = offset;
		bait.changeShape(model);
		bait.setScale(scale, scale, scale);
		if (transparentBait != null) {
			transparentBait.changeShape(model);
			transparentBait.setScale(scale, scale, scale);
		}
	}

	/**
	 * The hooked fish takes the bait's place on the line.
	 */
	public void setFishModel(FishModel fishModel, float scale, float offset) {
		setBaitModel(fishModel.getModel(), scale, offset);
	}

	public synchronized void reel(int amount) {
		reelAmount += amount;
		if (landed) {
			pendingReel += amount * REEL_LENGTH;
		}
	}

	/**
	 * Reel units taken in since the last reset.
	 */
	public float getReelAmount() {
		return reelAmount;
	}

	public Position getBaitPosition() {
		return baitPosition;
	}

	/**
	 * Distance over the water from the boat to the landed bait.
	 */
	public float getBaitDistance() {
		return baitDistance;
	}

	public float getCastAngle() {
		return castAngle;
	}

	public float getLineAngle() {
		return lineAngle;
	}

	/**
	 * The landed bait moves to this angle about the boat.
	 */
	public void setLineAngle(float lineAngle) {
		this.lineAngle = lineAngle;
	}

	public float getBaitDirectionAngle() {
		return baitDirectionAngle;
	}

	/**
	 * Turns the bait, in degrees about the vertical; it then turns back step by step, but never to
	 * less than the minimum angle.
	 */
	public void setBaitDirectionAngle(float baitDirectionAngle) {
		this.baitDirectionAngle = baitDirectionAngle;
	}

	public void setMinAngle(float minAngle) {
		this.minAngle = minAngle;
	}

	public float getFishVelocity() {
		return fishVelocity;
	}

	public void setFishVelocity(float fishVelocity) {
		this.fishVelocity = fishVelocity;
	}

	@Override
	public synchronized void startAnimation() {
		elapsedTime = 0;
		timeSinceLastStep = 0;
		float speed = castSpeed * CAST_SPEED_SCALE;
		velocity.set(castVelocity.x * speed, castVelocity.y * speed, castVelocity.z * speed);
		animationActive = true;
		super.startAnimation();
	}

	@Override
	public void stopAnimation() {
		animationActive = false;
		super.stopAnimation();
	}

	@Override
	public synchronized void update(long timeSinceLastUpdate) {
		if (animationActive) {
			elapsedTime += timeSinceLastUpdate;
			if (elapsedTime >= startTime) {
				timeSinceLastStep += timeSinceLastUpdate;
				if (timeSinceLastStep >= interval) {
					if (landed) {
						reelLine();
					} else {
						fly(timeSinceLastStep / MSEC_PER_SECOND);
					}
					placeBait();
					timeSinceLastStep = 0;
					if (landed && baitDistance <= REELED_IN_DISTANCE) {
						animationActive = false;
						notifyAnimationComplete();
					}
				}
			}
		}
	}

	private void fly(float seconds) {
		float lastX = baitPosition.x;
		float lastY = baitPosition.y;
		float lastZ = baitPosition.z;
		velocity.addAndMultiply(acceleration, seconds);
		baitPosition.addAndMultiply(velocity, seconds);
		lineLength += distance(baitPosition.x - lastX, baitPosition.y - lastY, baitPosition.z - lastZ);
		spinRotation.setAngle(spinRotation.angle + rotateAngle);

		if (baitPosition.y <= floor || elapsedTime - startTime >= maxCastTime) {
			baitPosition.y = floor;
			landed = true;
			baitDistance = distance(baitPosition.x, 0, baitPosition.z);
			castAngle = (float) Math.atan2(baitPosition.x, baitPosition.z);
			lineAngle = castAngle;
			for (CastListener castListener : castListeners) {
				castListener.onCastComplete();
			}
		}
	}

	private void reelLine() {
		if (pendingReel > 0) {
			lineLength -= pendingReel;
			if (taut) {
				baitDistance -= pendingReel;
			} else if (lineLength <= distance(baitPosition.x - lineStart.x, baitPosition.y - lineStart.y,
					baitPosition.z - lineStart.z)) {
				taut = true;
				for (CastListener castListener : castListeners) {
					castListener.onReelComplete();
				}
			}
			pendingReel = 0;
		}
		float directionChange = Math.abs(baitDirectionAngle) - minAngle;
		if (directionChange > 0) {
			baitDirectionAngle -= Math.signum(baitDirectionAngle) * Math.min(DIRECTION_STEP, directionChange);
		}
		directionRotation.setAngle(baitDirectionAngle);
		baitPosition.set((float) Math.sin(lineAngle) * baitDistance, floor,
				(float) Math.cos(lineAngle) * baitDistance);
	}

	/**
	 * Moves the bait models to the bait and hangs the line between the rod tip and the bait, sagging
	 * by half its slack in the middle.
	 */
	private void placeBait() {
		Position linePosition = lineModel.getPosition();
		float x = linePosition.x + baitPosition.x;
		float y = linePosition.y + baitPosition.y - baitOffset;
		float z = linePosition.z + baitPosition.z;
		bait.setPosition(x, y, z);
		bait.updateRotations();
		if (transparentBait != null) {
			transparentBait.setPosition(x, y, z);
			transparentBait.updateRotations();
		}

		float slack = 0;
		if (landed && !taut) {
			slack = lineLength - distance(baitPosition.x - lineStart.x, baitPosition.y - lineStart.y,
					baitPosition.z - lineStart.z);
		}
		lineMiddle.set((lineStart.x + baitPosition.x) / 2, (lineStart.y + baitPosition.y) / 2 - slack / 2,
				(lineStart.z + baitPosition.z) / 2);
		lineModel.updatePoints();
	}

	private float distance(float x, float y, float z) {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * Back to the rod tip, ready for the next cast.
	 */
	@Override
	public synchronized void reset() {
		elapsedTime = 0;
		timeSinceLastStep = 0;
		landed = false;
		taut = false;
		lineLength = 0;
		reelAmount = 0;
		pendingReel = 0;
		baitDistance = 0;
		castAngle = 0;
		lineAngle = 0;
		baitDirectionAngle = 0;
		minAngle = 0;
		fishVelocity = 0;
		baitPosition.set(lineStart.x, lineStart.y, lineStart.z);
		spinRotation.setAngle(startAngle);
		directionRotation.setAngle(0);
		placeBait();
	}
}
