/*
 * Each tick after the start delay applies gravity to the velocity, then the velocity to the
 * position, and copies the position to the fish's model. The start height is read from the model
 * in startAnimation, so the fish must be placed before the jump begins.
 */
package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.FishModel;
import com.alriria.engine.model.Position;

/**
 * Throws a fish model up from where it is with the jump velocity (units per second) and lets
 * gravity bring it back; when it is down at its starting height the animation stops and tells its
 * listeners.
 */
public class FishJumpAnimation extends AnimationController {
	/**
	 * With a jump velocity of (0, 10, 0) the fish peaks about 5 units up after 1 s and is back
	 * down after about 2 s.
	 */
	private static final Vector GRAVITY = new Vector(0f, -10f, 0f);
	private static final float MSEC_PER_SECOND = 1000f;

	private long startTime;
	private Vector jumpVelocity;
	private Vector velocity = new Vector();
	private FishModel fishModel;
	private Position startPosition = new Position();
	private Position position = new Position();
	private boolean animationActive = false;
	private long elapsedTime;

	public FishJumpAnimation(long startTime, Vector jumpVelocity, FishModel fishModel) {
		this.startTime = startTime;
		this.jumpVelocity = jumpVelocity;
		this.fishModel = fishModel;
	}

	public void setFishModel(FishModel fishModel) {
		this.fishModel = fishModel;
	}

	@Override
	public void startAnimation() {
		elapsedTime = 0;
		startPosition.set(fishModel.getModel().getPosition());
		position.set(startPosition);
		velocity.set(jumpVelocity);
		animationActive = true;
		super.startAnimation();
	}

	@Override
	public void stopAnimation() {
		animationActive = false;
		super.stopAnimation();
	}

	@Override
	public void resumeAnimation() {
		// Resuming carries on from the kept position and velocity rather than starting the jump
		// over.
		animationActive = true;
		super.resumeAnimation();
	}

	@Override
	public void update(long timeSinceLastUpdate) {
		if (animationActive) {
			elapsedTime += timeSinceLastUpdate;
			if (elapsedTime >= startTime) {
				float seconds = timeSinceLastUpdate / MSEC_PER_SECOND;
				velocity.addAndMultiply(GRAVITY, seconds);
				position.addAndMultiply(velocity, seconds);
				// Landing snaps the fish to the exact start height so it never rests below it, and
				// listeners are told only after the model has that final position.
				if (position.y <= startPosition.y) {
					position.set(startPosition);
					animationActive = false;
				}
				fishModel.getModel().setPosition(position);
				if (!animationActive) {
					notifyAnimationComplete();
				}
			}
		}
	}

	@Override
	public void reset() {
		// Leaves the model where it is; the next update moves it on from the start position.
		elapsedTime = 0;
		position.set(startPosition);
		velocity.set(jumpVelocity);
	}
}
