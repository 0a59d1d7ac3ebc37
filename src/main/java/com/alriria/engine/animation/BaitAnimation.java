package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.BaitModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;

/**
 * Swings the bait hanging from the rod tip while the player looks around, tilted with the view's
 * pitch and pushed out by turning. After an empty reel-in the bait starts a line's length below the
 * tip and comes up as reeling input arrives, as in FishCaughtAnimation.
 */
public class BaitAnimation extends AnimationController {
	private static final float LINE_TO_REEL_START = 8.0f; // line to reel at start
	private static final float MAX_SWING = 10f; // degrees either side of the start angle

	private boolean animationActive = false;
	private long startTime;
	private long elapsedTime;
	private long timeSinceLastRotation;
	private long rotateInterval;
	private float startAngle;
	private float rotateAngle;
	private float swingAngle;
	private volatile float rotationAdjustment = 0f;

	private volatile float lineToReel = 0f;
	private volatile float reelChangeAmount = 0f;

	private Rotation rotation;
	private Rotation pitchRotation;
	private Position startPosition;
	private Position position;
	private BaitModel baitModel;

	public BaitAnimation(long startTime, Position startPosition, float startAngle, float rotateAngle,
			long rotateInterval, BaitModel baitModel, int iterations) {
		this.startTime = startTime;
		this.startPosition = new Position(startPosition);
		this.position = new Position(startPosition);
		this.startAngle = startAngle;
		this.swingAngle = startAngle;
		this.rotateAngle = rotateAngle;
		this.rotateInterval = rotateInterval;
		this.baitModel = baitModel;

		rotation = new Rotation(new Vector(0, 0, 1), startAngle);
		pitchRotation = new Rotation(new Vector(1, 0, 0), 0);
		baitModel.setPosition(position);
		baitModel.addRotation(rotation);
		baitModel.addRotation(pitchRotation);
	}

	/**
	 * Shows another bait on the line, at the given scale.
	 */
	public void setBaitModel(Model model, float scale) {
		Model bait = baitModel.getModel();
		bait.changeShape(model);
		bait.setScale(scale, scale, scale);
	}

	/**
	 * Tilts the bait with the view, in degrees.
	 */
	public void setPitch(float pitch) {
		pitchRotation.setAngle(pitch);
	}

	/**
	 * Extra swing in degrees while the view turns; 0 when it does not.
	 */
	public void setRotationAdjustment(float rotationAdjustment) {
		this.rotationAdjustment = rotationAdjustment;
	}

	public void startBaitReel() {
		lineToReel = LINE_TO_REEL_START;
		reelChangeAmount = 0f;
	}

	/**
	 * Input is ignored once the line is fully reeled in.
	 */
	public synchronized void updateReeling(float changeInBaitPosition) {
		if (lineToReel > 0) {
			reelChangeAmount += changeInBaitPosition;
		}
	}

	public boolean isReelingComplete() {
		return lineToReel <= 0;
	}

	@Override
	public void startAnimation() {
		elapsedTime = 0;
		timeSinceLastRotation = 0;
		animationActive = true;
		super.startAnimation();
	}

	@Override
	public void stopAnimation() {
		animationActive = false;
		super.stopAnimation();
	}

	@Override
	public void update(long timeSinceLastUpdate) {
		if (animationActive) {
			elapsedTime += timeSinceLastUpdate;
			if (elapsedTime >= startTime) {
				timeSinceLastRotation += timeSinceLastUpdate;
				if (timeSinceLastRotation >= rotateInterval) {
					// Each step reels in 1/20 of the pending amount, so reeling eases out.
					synchronized (this) {
						if (lineToReel > 0 && reelChangeAmount > 0) {
							float amount = reelChangeAmount / 20;
							lineToReel -= amount;
							reelChangeAmount -= amount;
						}
					}
					position.y = startPosition.y - Math.max(lineToReel, 0f);
					baitModel.setPosition(position);

					if ((swingAngle > startAngle + MAX_SWING && rotateAngle > 0)
							|| (swingAngle < startAngle - MAX_SWING && rotateAngle < 0)) {
						rotateAngle *= -1;
					}
					swingAngle += rotateAngle;
					rotation.setAngle(swingAngle + rotationAdjustment);
					baitModel.updateRotations();
					timeSinceLastRotation = 0;
				}
			}
		}
	}

	/**
	 * Back to hanging still at the rod tip.
	 */
	@Override
	public void reset() {
		elapsedTime = 0;
		timeSinceLastRotation = 0;
		lineToReel = 0f;
		reelChangeAmount = 0f;
		swingAngle = startAngle;
		position.set(startPosition);
		baitModel.setPosition(position);
	}
}
