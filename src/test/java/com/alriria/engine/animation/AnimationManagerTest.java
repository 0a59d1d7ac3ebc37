/*
 * Runs AnimationManager's real animation thread against a controller that counts its update calls
 * and adds up the milliseconds passed to them. The test checks that updates flow while the thread
 * runs, stop while paused, resume afterwards and end for good once the thread is stopped.
 */
package com.alriria.engine.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AnimationManagerTest {

	private static class CountingController extends AnimationController {
		/**
		 * Both fields are volatile because the animation thread writes them while the test thread
		 * polls them.
		 */
		volatile int updates = 0;
		volatile long time = 0;

		@Override
		public void update(long timeSinceLastUpdate) {
			updates++;
			time += timeSinceLastUpdate;
		}
	}

	private static void waitForUpdates(CountingController controller, int updates) throws InterruptedException {
		// Polls every 10 ms for up to about 2 s, then fails if the count was still not reached.
		for (int i = 0; i < 200 && controller.updates < updates; i++) {
			Thread.sleep(10);
		}
		assertTrue(controller.updates >= updates);
	}

	@Test
	public void ticksEveryControllerUntilPausedOrStopped() throws InterruptedException {
		AnimationManager manager = new AnimationManager();
		// Never started: the manager ticks it all the same.
		CountingController controller = (CountingController) manager.add(new CountingController());
		manager.startAnimationThread();
		waitForUpdates(controller, 5);
		Thread.sleep(100);
		// After a 100 ms sleep, the elapsed times passed to update must add up to at least 100 ms.
		assertTrue(controller.time >= 100);

		manager.pauseAnimations(true);
		assertTrue(controller.isPaused());
		Thread.sleep(50);
		// The first 50 ms lets any update already in progress at the pause finish before the count
		// is taken.
		int pausedUpdates = controller.updates;
		Thread.sleep(50);
		assertEquals(pausedUpdates, controller.updates);

		manager.pauseAnimations(false);
		waitForUpdates(controller, pausedUpdates + 3);

		manager.stopAnimationThread();
		int stoppedUpdates = controller.updates;
		Thread.sleep(50);
		assertEquals(stoppedUpdates, controller.updates);
	}
}
