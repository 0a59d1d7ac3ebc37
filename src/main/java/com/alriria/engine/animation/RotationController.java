/*
 * The rotation is built in the constructor and added to the model at once, so the model carries it
 * from construction on. Each step only changes its angle and has the model apply its rotations.
 * startAnimation does not reset the angle, so a restart turns on from where the model stopped.
 */
package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;

/**
 * Turns a model about an axis, through offset when one is given, by step degrees every interval
 * ms, beginning startTime ms after startAnimation.
 */
public class RotationController extends AnimationController {
	private long startTime;
	private float step;
	private long interval;
	private Model model;
	private Rotation rotation;
	private boolean animationActive = false;
	private long elapsedTime;
	private long timeSinceLastRotation;

	public RotationController(long startTime, Vector axis, float startAngle, float step, long interval,
			Model model) {
		this(startTime, new Rotation(axis, startAngle), step, interval, model);
	}

	public RotationController(long startTime, Vector axis, float startAngle, float step, long interval,
			Position offset, Model model) {
		this(startTime, new Rotation(axis, offset, startAngle), step, interval, model);
	}

	/**
	 * Both public constructors end here; they differ only in whether the Rotation turns about an
	 * offset point.
	 */
	private RotationController(long startTime, Rotation rotation, float step, long interval, Model model) {
		this.startTime = startTime;
		this.rotation = rotation;
		this.step = step;
		this.interval = interval;
		this.model = model;
		model.addRotation(rotation);
	}

	@Override
	public void startAnimation() {
		elapsedTime = 0;
		timeSinceLastRotation = 0;
		animationActive = true;
		super.startAnimation();
	}

	@Override
	public void update(long timeSinceLastUpdate) {
		if (animationActive) {
			elapsedTime += timeSinceLastUpdate;
			if (elapsedTime >= startTime) {
				timeSinceLastRotation += timeSinceLastUpdate;
				// Time past the interval is dropped, so with 10 ms ticks and a 25 ms interval a
				// step falls every 30 ms.
				if (timeSinceLastRotation >= interval) {
					// The remainder keeps the sign of a negative step: -355 with a step of -10
					// gives -5.
					rotation.setAngle((rotation.angle + step) % 360f);
					model.updateRotations();
					timeSinceLastRotation = 0;
				}
			}
		}
	}
}
