package com.alriria.engine.animation;

import com.alriria.util.CommonThread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The animation thread: on every pass it calls update with the milliseconds since the last pass on
 * every registered controller, stopped ones too, in the order they were added. While paused no
 * controller is updated and the paused time is not passed on.
 */
public class AnimationManager extends CommonThread {
	private static final int SLEEP_MILLISECONDS = 10;
	private static final long MAX_THREAD_STOP_TIME = 1000;

	private List<AnimationController> controllers = new CopyOnWriteArrayList<AnimationController>();
	private volatile boolean paused = false;
	private volatile long lastUpdateTime;

	public AnimationManager() {
		super(SLEEP_MILLISECONDS);
	}

	/**
	 * Returns its argument, so a call can be chained with startAnimation().
	 */
	public AnimationController add(AnimationController controller) {
		controller.setPaused(paused);
		controllers.add(controller);
		return controller;
	}

	public void startAnimationThread() {
		lastUpdateTime = getTime();
		startThread();
	}

	public void stopAnimationThread() {
		stopThread(MAX_THREAD_STOP_TIME);
	}

	public void pauseAnimations(boolean pause) {
		paused = pause;
		for (AnimationController controller : controllers) {
			controller.setPaused(pause);
		}
	}

	@Override
	public void onThreadStop() {
	}

	@Override
	protected void threadLoop() {
		long currentTime = getTime();
		long timeSinceLastUpdate = currentTime - lastUpdateTime;
		lastUpdateTime = currentTime;
		if (!paused) {
			for (AnimationController controller : controllers) {
				controller.update(timeSinceLastUpdate);
			}
		}
	}
}
