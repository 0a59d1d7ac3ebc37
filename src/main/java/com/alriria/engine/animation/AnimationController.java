package com.alriria.engine.animation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of everything the AnimationManager ticks. The manager calls update on the animation thread
 * whether or not the controller was started, so each subclass keeps its own active flag. Paused
 * means the manager is paused, which is not the same as stopped.
 */
public class AnimationController {
	private volatile boolean paused = false;
	private List<AnimationEventListener> animationListeners = new CopyOnWriteArrayList<AnimationEventListener>();

	public void startAnimation() {
	}

	public void stopAnimation() {
	}

	public void resumeAnimation() {
	}

	public void update(long timeSinceLastUpdate) {
	}

	public void reset() {
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void addAnimationListener(AnimationEventListener animationListener) {
		animationListeners.add(animationListener);
	}

	protected void notifyAnimationComplete() {
		for (AnimationEventListener animationListener : animationListeners) {
			animationListener.onAnimationComplete(this);
		}
	}
}
