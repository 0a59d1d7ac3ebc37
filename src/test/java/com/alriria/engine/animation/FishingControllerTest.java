/*
 * newRound builds a Fishing activity and a FishingController with real models, sounds and sensor.
 * It also gives it an AnimationManager that records each controller added, and a
 * VibrationController that always reports a bite happening right now. The manager's thread is
 * never started: frame calls game.update and then every recorded animation except the fish and
 * chum controllers, each with the same time. Private controller state is read by reflection,
 * state() for gameState compared against the copied state numbers and field() for anything else,
 * and every test begins in PANNING.
 */
package com.alriria.engine.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.alriria.display.menulist.GameInfo;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.Position;
import com.alriria.engine.scenegraph.Scene;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishFactory;
import com.alriria.fishing.Fishing;
import com.alriria.fishing.FishingDialog;
import com.alriria.fishing.R;
import com.alriria.fishing.SaveGameData;
import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.motion.OrientationSensor;
import com.alriria.util.Sounds;
import com.alriria.util.VibrationController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays rounds of the first location frame by frame: the test steps every animation the game
 * registers, with fixed frame times, instead of the animation thread.
 */
@RunWith(RobolectricTestRunner.class)
public class FishingControllerTest {

	// game states, as FishingController numbers them
	private static final int PANNING = 3;
	private static final int CASTING = 5;
	private static final int CAST_REELING = 7;
	private static final int BITE_DELAY = 10;
	private static final int FISHING = 11;
	private static final int REELING_FISH = 13;
	private static final int PULLING_FISH = 15;
	private static final int REELING_CAUGHT_FISH = 19;
	private static final int FISH_SWINGING = 21;
	/**
	 * Reached once the round's timer runs out, as theRoundEndsWhenItsTimeRunsOut checks.
	 */
	private static final int ROUND_ENDED = 23;

	private Fishing fishing;
	private FishingController game;
	/**
	 * Filled by the overridden add in newRound, in the order the game registers controllers; frame
	 * and animation walk it.
	 */
	private final List<AnimationController> animations = new ArrayList<AnimationController>();

	@Before
	public void newRound() {
		fishing = Robolectric.buildActivity(Fishing.class).create().get();
		SaveGameData saveGameData = new SaveGameData(1, null, null);
		saveGameData.setGameState("0");
		ModelLibrary modelLibrary = new ModelLibrary(fishing, null, null, null);
		// Loads the models of location 1, the first location.
		modelLibrary.loadModels(fishing.getGameData().getLevels().getLocations().getLocation(1));
		AnimationManager animationManager = new AnimationManager() {
			@Override
			public AnimationController add(AnimationController controller) {
				animations.add(controller);
				// Also registers the controller with the real manager, whose thread is never
				// started here.
				return super.add(controller);
			}
		};
		Sounds sounds = new Sounds(fishing);
		// the player pulls right as the phone vibrates for a bite
		VibrationController vibration = new VibrationController(fishing, sounds) {
			@Override
			public boolean isFishBiting() {
				return true;
			}

			@Override
			public long getFishBiteTime() {
				// A bite time of now means each onPull in the tests comes the instant after a
				// bite.
				return System.currentTimeMillis();
			}
		};
		OrientationSensor sensor = new OrientationSensor(fishing,
				(SensorManager) fishing.getSystemService(Context.SENSOR_SERVICE), OrientationSensor.SENSOR_MODE_ORIENTATION);
		game = new FishingController(fishing, fishing.getGameData(), new GameInfo(), saveGameData, modelLibrary,
				new Scene(), animationManager, sensor, vibration, sounds);
		game.startAnimation();
		// Runs 40 ms frames until the opening reaches PANNING.
		while (state() != PANNING) {
			frame(40);
		}
	}

	@Test
	public void aCastFishIsHookedReeledInAndPaidForByItsWeight() throws Exception {
		game.onCast(1F);
		frame(40);
		assertEquals(CASTING, state());
		// Frames until the bait lands in CAST_REELING, then reels 0.3 per frame until the state
		// moves on; the extra frame settles into BITE_DELAY. Each loop stops after 1000 frames so
		// a stuck state fails the assert rather than hanging.
		for (int i = 0; i < 1000 && state() != CAST_REELING; i++) {
			frame(40);
		}
		for (int i = 0; i < 1000 && state() == CAST_REELING; i++) {
			game.onReelIn(0.3F);
			frame(40);
		}
		frame(40);
		assertEquals(BITE_DELAY, state());

		// a 30 pound cod waits under the lure, at the depth fish swim
		FishController fishController = animation(FishController.class);
		// Removes any fish the controller spawned, so the cod added below is the only fish.
		fishController.clear();
		Fish cod = FishFactory.buildFish(game.getModelLibrary(), "cod", 1F, 30);
		Position lure = (Position) field("baitPosition");
		// FISH_HEIGHT is private, so it is read by reflection to put the cod at the height the
		// controller uses for fish.
		Field fishHeight = FishController.class.getDeclaredField("FISH_HEIGHT");
		fishHeight.setAccessible(true);
		cod.setPosition(lure.x, fishHeight.getFloat(null), lure.z);
		fishController.addFish(cod);
		// Allows up to 200 frames of 40 ms (8 s) for the cod to take the lure and move the game to
		// FISHING.
		for (int i = 0; i < 200 && state() == BITE_DELAY; i++) {
			frame(40);
		}
		assertEquals(FISHING, state());

		game.onPull();
		frame(40);
		assertEquals(REELING_FISH, state());
		// the fish fights; each of its pulls answered sets the hook harder
		for (int i = 0; i < 2000 && (Float) field("hookStrength") < 50F; i++) {
			frame(200);
			if (state() == PULLING_FISH) {
				game.onPull();
			}
			assertTrue(state() == REELING_FISH || state() == PULLING_FISH);
		}
		// Reports the cast animation complete by hand, then reels while the state is
		// REELING_CAUGHT_FISH until the fish is up and swinging.
		game.onAnimationComplete(animation(CastAnimation.class));
		frame(40);
		for (int i = 0; i < 1000 && state() == REELING_CAUGHT_FISH; i++) {
			game.onReelIn(0.3F);
			frame(40);
		}
		frame(40);
		assertEquals(FISH_SWINGING, state());

		// a cod is worth $200 at its standard 20 pounds, and in proportion to its weight
		shadowOf(Looper.getMainLooper()).idle();
		// 30 / 20 × $200 = $300, which appears in scoreText once the main looper has run.
		assertEquals("$300", ((TextView) fishing.findViewById(R.id.scoreText)).getText().toString());
	}

	@Test
	public void theRoundEndsWhenItsTimeRunsOut() throws Exception {
		game.startTimer();
		// A single frame of ROUND_TIME - 1000 ms leaves one second on the clock, so the game is
		// still panning; the next 1000 ms frame uses it up.
		frame(FishingController.ROUND_TIME - 1000);
		assertEquals(PANNING, state());
		frame(1000);
		assertEquals(ROUND_ENDED, state());
		shadowOf(Looper.getMainLooper()).idle();
		// The end-of-round dialog is shown through the main looper, so the looper is run before
		// the dialog is looked up.
		FishingDialog dialog = (FishingDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Round 1 Complete", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
	}

	@Test
	public void aSavedBaitMissingFromTheBaitListFallsBackToTheWorm() throws Exception {
		SaveGameData saveGameData = new SaveGameData(1, null, null);
		saveGameData.setGameState("0");
		saveGameData.setCurrentBait("BAIT_OF_ANOTHER_PACKAGE");
		ModelLibrary modelLibrary = new ModelLibrary(fishing, null, null, null);
		modelLibrary.loadModels(fishing.getGameData().getLevels().getLocations().getLocation(1));
		Sounds sounds = new Sounds(fishing);
		// A plain AnimationManager is enough because no frame runs here; only the bait the
		// constructor picks is checked.
		game = new FishingController(fishing, fishing.getGameData(), new GameInfo(), saveGameData, modelLibrary,
				new Scene(), new AnimationManager(), new OrientationSensor(fishing,
				(SensorManager) fishing.getSystemService(Context.SENSOR_SERVICE), OrientationSensor.SENSOR_MODE_ORIENTATION),
				new VibrationController(fishing, sounds), sounds);
		assertEquals("BAIT1", ((Bait) field("currentBait")).getId());
	}

	/**
	 * One frame: the game, then the animations it runs; the fish and the chum stay where they
	 * are.
	 */
	private void frame(long milliseconds) {
		// The game updates first, then each animation in registration order, all with the same
		// time.
		game.update(milliseconds);
		for (AnimationController animation : animations) {
			// Skipping these keeps the cod placed in the first test under the lure.
			if (!(animation instanceof FishController) && !(animation instanceof ChumController)) {
				animation.update(milliseconds);
			}
		}
	}

	private <T> T animation(Class<T> type) {
		for (AnimationController animation : animations) {
			if (type.isInstance(animation)) {
				return type.cast(animation);
			}
		}
		// Returns null when no controller of that type was registered.
		return null;
	}

	private int state() {
		try {
			return (Integer) field("gameState");
		} catch (Exception e) {
			// A reflection failure becomes an AssertionError, so state() can sit in loop
			// conditions without a throws clause.
			throw new AssertionError(e);
		}
	}

	private Object field(String name) throws Exception {
		// getDeclaredField sees only fields declared on FishingController itself, not inherited
		// ones.
		Field field = FishingController.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(game);
	}
}
