package com.alriria.engine.animation;

import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.Position;
import com.alriria.fishing.BaitSelector;
import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BaitList;

/**
 * The bait carousel: three model slots a bait apart, previous, current and next. Swipes add
 * velocity (units per second; positive moves the baits right, bringing the previous one in), which
 * friction takes away. Each time the carousel passes half a slot the selection moves one bait and
 * the slots are given the new neighbours' shapes; at either end of the list it stops. When it comes
 * to rest the selector shows the selected bait, and the slots glide back into place.
 */
public class BaitScrollAnimation extends AnimationController {
	private static final float BAIT_DISTANCE = 5.0f;
	private static final float FRICTION = 10f; // velocity lost per second
	private static final float SETTLE_SPEED = 5f; // units per second back into place
	private static final float MSEC_PER_SECOND = 1000f;

	private BaitSelector baitSelector;
	private Model currentModel;
	private Model nextModel;
	private Model previousModel;
	private Bait selectedBait;
	private BaitList baitList;
	private ModelLibrary modelLibrary;
	private float y;
	private float z;

	private boolean animationActive = false;
	private float velocity = 0f;
	private float offset = 0f;

	public BaitScrollAnimation(BaitSelector baitSelector, Model currentModel, Model nextModel,
			Model previousModel, Bait currentBait, BaitList baitList, ModelLibrary modelLibrary) {
		this.baitSelector = baitSelector;
		this.currentModel = currentModel;
		this.nextModel = nextModel;
		this.previousModel = previousModel;
		this.selectedBait = currentBait;
		this.baitList = baitList;
		this.modelLibrary = modelLibrary;
		Position position = currentModel.getPosition();
		y = position.y;
		z = position.z;
	}

	public synchronized float getVelocity() {
		return velocity;
	}

	public synchronized Bait getSelectedBait() {
		return selectedBait;
	}

	public synchronized void addVelocity(int velocityChange) {
		velocity += velocityChange;
	}

	public synchronized void stopScrolling() {
		velocity = 0f;
		baitSelector.setBait(selectedBait);
	}

	@Override
	public void startAnimation() {
		animationActive = true;
		super.startAnimation();
	}

	@Override
	public synchronized void update(long timeSinceLastUpdate) {
		if (animationActive) {
			float seconds = timeSinceLastUpdate / MSEC_PER_SECOND;
			if (velocity != 0f) {
				offset += velocity * seconds;
				float drag = FRICTION * seconds;
				velocity = Math.abs(velocity) <= drag ? 0f : velocity - Math.signum(velocity) * drag;

				if (offset > BAIT_DISTANCE / 2) {
					select(baitList.getPreviousBait(selectedBait), -1);
				} else if (offset < -BAIT_DISTANCE / 2) {
					select(baitList.getNextBait(selectedBait), 1);
				}
				if (velocity == 0f) {
					baitSelector.setBait(selectedBait);
				}
			} else if (offset != 0f) {
				float settle = SETTLE_SPEED * seconds;
				offset = Math.abs(offset) <= settle ? 0f : offset - Math.signum(offset) * settle;
			}
			previousModel.setPosition(offset - BAIT_DISTANCE, y, z);
			currentModel.setPosition(offset, y, z);
			nextModel.setPosition(offset + BAIT_DISTANCE, y, z);
		}
	}

	/**
	 * Moves the selection one slot in the given direction (1 is the next bait), or stops at the end
	 * of the list when there is no such bait.
	 */
	private void select(Bait bait, int direction) {
		if (bait == null) {
			offset = -direction * BAIT_DISTANCE / 2;
			velocity = 0f;
		} else {
			selectedBait = bait;
			offset += direction * BAIT_DISTANCE;
			currentModel.changeShape(getBaitModel(selectedBait));
			nextModel.changeShape(getBaitModel(baitList.getNextBait(selectedBait)));
			previousModel.changeShape(getBaitModel(baitList.getPreviousBait(selectedBait)));
		}
	}

	/**
	 * A missing neighbour shows the selected bait, as the selector does for its first slots.
	 */
	private Model getBaitModel(Bait bait) {
		return modelLibrary.getModel((bait != null ? bait : selectedBait).getModel());
	}
}
