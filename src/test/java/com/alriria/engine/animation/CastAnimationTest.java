package com.alriria.engine.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.LineModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.Position;

import org.junit.Test;

public class CastAnimationTest {

	private static class Listener implements CastListener, AnimationEventListener {
		boolean landed;
		boolean taut;
		boolean reeledIn;

		public void onCastComplete() {
			landed = true;
		}

		public void onReelComplete() {
			taut = true;
		}

		public void onAnimationComplete(AnimationController animationCompleted) {
			reeledIn = true;
		}
	}

	/**
	 * Casts as FishingController sets it up, reels until the bait is back, and returns where it
	 * landed.
	 */
	private static float castAndReelIn(float castSpeed) {
		CastAnimation cast = new CastAnimation(0L, 12000L, new Model(), null, new LineModel(),
				new Vector(-0.5F, 4F, 0F), new Vector(3F, 12F, -20F), new Vector(0F, -7F, 0.5F),
				new Position(1F, 0F, 0F), 0F, -2F, 40L, -7F);
		Listener listener = new Listener();
		cast.addCastListener(listener);
		cast.addAnimationListener(listener);
		cast.setCastVelocity(castSpeed);
		cast.reset();
		cast.startAnimation();
		for (int i = 0; i < 1000 && !listener.landed; i++) {
			cast.update(40L);
		}
		assertTrue(listener.landed);
		float landedDistance = cast.getBaitDistance();
		assertEquals(-7F, cast.getBaitPosition().y, 0.001F);

		// The slack comes out first: the bait stays where it landed until the line is taut.
		for (int i = 0; i < 10000 && !listener.taut; i++) {
			cast.reel(7);
			cast.update(40L);
		}
		assertTrue(listener.taut);
		assertEquals(landedDistance, cast.getBaitDistance(), 0.001F);
		for (int i = 0; i < 10000 && !listener.reeledIn; i++) {
			cast.reel(7);
			cast.update(40L);
		}
		assertTrue(listener.reeledIn);
		assertTrue(cast.getBaitDistance() < landedDistance / 2);
		return landedDistance;
	}

	@Test
	public void aFasterCastLandsFartherAndBothReelBackIn() {
		float slowCast = castAndReelIn(0.3F);
		float fastCast = castAndReelIn(1.5F);
		assertTrue(slowCast > 2F);
		assertTrue(fastCast > 2 * slowCast);
		// Where FishingController puts the bait for the fish (12 units out, times 1.15).
		assertTrue((fastCast + 12F) * 1.15F < FishController.MAX_FISH_VISIBLE_DISTANCE + 5F);
	}
}
