package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.Rotation;

/**
 * Spins the reel handle. Each reel sets the speed in degrees per step; between reels the handle
 * loses a tenth of its speed every step, so it coasts to a stop when reeling stops.
 */
public class PoleHandleAnimation extends AnimationController {
	private static final long ROTATE_INTERVAL = 20;
	private static final float SPEED_KEPT_PER_STEP = 0.9f;
	private static final float MIN_ROTATION_SPEED = 0.1f;

	private Model handle;
	private Rotation rotation;
	private volatile float rotationSpeed = 0f;
	private boolean animationActive = false;
	private long timeSinceLastRotation;

	public PoleHandleAnimation(Model handle) {
		this.handle = handle;
		rotation = new Rotation(new Vector(1f, 0f, 0f), 0f);
		handle.addRotation(rotation);
	}

	public synchronized void setRotationSpeed(float rotationSpeed) {
		this.rotationSpeed = rotationSpeed;
	}

	@Override
	public void startAnimation() {
		timeSinceLastRotation = 0;
		animationActive = true;
		super.startAnimation();
	}

	@Override
	public synchronized void update(long timeSinceLastUpdate) {
		if (animationActive) {
			timeSinceLastRotation += timeSinceLastUpdate;
			if (timeSinceLastRotation >= ROTATE_INTERVAL && rotationSpeed != 0f) {
				rotation.setAngle((rotation.angle + rotationSpeed) % 360f);
				handle.updateRotations();
				rotationSpeed *= SPEED_KEPT_PER_STEP;
				if (rotationSpeed < MIN_ROTATION_SPEED) {
					rotationSpeed = 0f;
				}
				timeSinceLastRotation = 0;
			}
		}
	}
}
