/*
 * Drives the Fishing activity under Robolectric by calling its private controller's update
 * directly, reaching it through reflection, and running the main looper after each step so posted
 * dialogs and results appear. The tests cover the tutorial's help pages, the result codes Fishing
 * hands back to TitleScreen, the end of a level in location mode, the tackle box during the
 * tutorial, and the tilt calibration in use after a resume. Each test sets the saved game or
 * tutorial flag through Util before building the activity.
 */
package com.alriria.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alriria.engine.animation.FishingController;
import com.alriria.fishing.bait.BaitList;
import com.alriria.fishing.help.TutorialController;
import com.alriria.fishing.help.TutorialPage;
import com.alriria.fishing.motion.OrientationSensor;
import com.alriria.util.Util;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class FishingTest {

	/**
	 * The game shows the tutorial's pages in turn; Try It plays the page until its try is over,
	 * then the next page shows; Finish on the last page ends the game.
	 */
	@Test
	public void theTutorialFollowsItsPages() throws Exception {
		Util.startTutorial(RuntimeEnvironment.getApplication());
		Fishing fishing = Robolectric.buildActivity(Fishing.class).create().get();
		FishingController game = (FishingController) field(fishing, "fishingController");
		// Two updates of 10 and an idle bring up the first help dialog, which the test then takes
		// as the latest one shown.
		game.update(10);
		game.update(10);
		idle();
		TutorialController tutorial = game.getTutorialController();

		HelpDialog dialog = (HelpDialog) ShadowDialog.getLatestDialog();
		// Pages with no tutorial state keep Try hidden and only move on with Next; the loop stops
		// at the first page that has a state.
		while (tutorial.getTutorialState() == null) {
			assertPageShown(dialog, tutorial.getCurrentTutorialPage());
			assertEquals(View.INVISIBLE, dialog.findViewById(R.id.tryButton).getVisibility());
			dialog.findViewById(R.id.nextButton).performClick();
		}
		TutorialPage tried = tutorial.getCurrentTutorialPage();
		assertPageShown(dialog, tried);
		dialog.findViewById(R.id.tryButton).performClick();
		idle();
		assertFalse(dialog.isShowing());

		// Advancing by exactly the page's try time should end the try and show the next page in a
		// new dialog.
		game.update(tried.getTryTime());
		idle();
		dialog = (HelpDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(tried == tutorial.getCurrentTutorialPage());
		assertPageShown(dialog, tutorial.getCurrentTutorialPage());

		while (!dialog.isOnLastPage()) {
			dialog.findViewById(R.id.nextButton).performClick();
			assertPageShown(dialog, tutorial.getCurrentTutorialPage());
		}
		assertTrue(tutorial.onLastPage());
		// Next on the last page acts as Finish and should close the game.
		dialog.findViewById(R.id.nextButton).performClick();
		idle();
		assertTrue(fishing.isFinishing());
	}

	/**
	 * Leaving free fishing goes back to the location list; going on at the next location starts
	 * the game again.
	 */
	@Test
	public void theGamesResultsReachTheTitleScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Util.startNewGame(context, null, Util.loadBaitData(context), null, SaveGameData.FREE_FISHING_MODE, 1, true, false);
		ActivityController<TitleScreen> titleController = Robolectric.buildActivity(TitleScreen.class).setup();
		TitleScreen title = titleController.get();
		idle();

		// The title screen starts Fishing for a result; its intent is reused so the game and the
		// returned result both carry it.
		title.onResumeGame();
		Intent play = shadowOf(title).getNextStartedActivityForResult().intent;
		Fishing fishing = Robolectric.buildActivity(Fishing.class, play).create().get();
		fishing.exitGame();
		// Leaving free fishing sets the mode constant itself as the result code.
		assertEquals(SaveGameData.FREE_FISHING_MODE, shadowOf(fishing).getResultCode());

		titleController.pause();
		shadowOf(title).receiveResult(play, shadowOf(fishing).getResultCode(), null);
		titleController.resume();
		assertEquals(View.VISIBLE, title.findViewById(R.id.selectLocationView).getVisibility());

		// RESULT_OK, going on at the next location, should start Fishing again.
		shadowOf(title).receiveResult(play, Activity.RESULT_OK, null);
		assertEquals(Fishing.class.getName(),
				shadowOf(title).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/**
	 * At the end of a location chosen from the list, the return button goes back to the location
	 * list, even with the money to travel on.
	 */
	@Test
	public void theEndOfAChosenLocationReturnsToTheLocationList() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		BaitList baits = Util.loadBaitData(context);
		Util.startNewGame(context, null, baits, null, SaveGameData.SELECT_LOCATION_MODE, 1, true, false);
		SaveGameData game = Util.loadCurrentGame(context, null, baits, null, true, true, true);
		game.setRound(2);
		game.setScore(700);
		Util.saveCurrentGame(context, game, false);

		Fishing fishing = Robolectric.buildActivity(Fishing.class).create().get();
		FishingController controller = (FishingController) field(fishing, "fishingController");
		controller.update(10);
		idle();
		// Builds the round-end dialog with the controller's own cost to advance; its first button
		// then leads to the level complete dialog.
		fishing.displayRoundEndDialog("Round 2", 0, controller.getCostToAdvance(), false);
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle();
		LevelCompleteDialog dialog = (LevelCompleteDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.endGameButton).performClick();
		idle();
		assertTrue(fishing.isFinishing());
		assertEquals(SaveGameData.SELECT_LOCATION_MODE, shadowOf(fishing).getResultCode());
	}

	/**
	 * The tutorial's lure page opens the player's own tackle box; the tutorial leaves the player's
	 * money and lures as they were.
	 */
	@Test
	public void theTutorialsTackleBoxHoldsThePlayersLures() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		BaitList baits = Util.loadBaitData(context);
		Util.startNewGame(context, null, baits, null, SaveGameData.CHALLENGE_MODE, 1, true, false);
		SaveGameData game = Util.loadCurrentGame(context, null, baits, null, true, true, true);
		// A score of 700 and an added BAIT3 are the values checked again after the tutorial.
		game.setScore(700);
		game.addBait(baits.getBait("BAIT3"));
		Util.saveCurrentGame(context, game, true);

		Util.startTutorial(context);
		ActivityController<Fishing> tutorial = Robolectric.buildActivity(Fishing.class).create();
		FishingController controller = (FishingController) field(tutorial.get(), "fishingController");
		controller.update(10);
		controller.update(10);
		idle();
		HelpDialog dialog = (HelpDialog) ShadowDialog.getLatestDialog();
		// Next steps the tutorial on until its state is BAIT, the lure page, whose Try returns to
		// the game with the tackle box button in reach.
		while (!"BAIT".equals(controller.getTutorialController().getTutorialState())) {
			dialog.findViewById(R.id.nextButton).performClick();
		}
		dialog.findViewById(R.id.tryButton).performClick();
		idle();
		controller.update(10);
		tutorial.get().findViewById(R.id.tackleboxButton).performClick();
		idle();
		// Two entries, matching the two baits the saved game is shown to hold at the end.
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
		tutorial.pause();

		// After this new-game call with false, the saved score and baits are expected to be those
		// set before the tutorial.
		Util.startNewGame(context, null, baits, null, SaveGameData.CHALLENGE_MODE, 1, false, false);
		game = Util.loadCurrentGame(context, null, baits, null, true, true, true);
		assertEquals(700, game.getScore());
		assertEquals(2, game.getBaitList().size());
	}

	/** The game tilts by a calibration of the tilt sensor made while it was away. */
	@Test
	public void theGameTiltsByTheCalibrationMadeWhileItWasAway() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// Registers an orientation sensor with the shadow sensor manager, so the game and the
		// calibration screen have one to listen to.
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensorManager).addSensor(sensor);
		Util.startTutorial(context);
		ActivityController<Fishing> game = Robolectric.buildActivity(Fishing.class).setup();
		game.pause();

		SensorCalibrationScreen screen = Robolectric.buildActivity(SensorCalibrationScreen.class).setup().get();
		tilt(sensorManager, sensor, -85f);
		screen.findViewById(R.id.calibrateButton).performClick();
		// On resume the game takes up the calibration just stored; the same -85 reading then
		// counts as a pitch of -90.
		game.resume();
		tilt(sensorManager, sensor, -85f);
		assertEquals(-90f, ((OrientationSensor) field(game.get(), "orientationSensor")).getPitch(), 0f);
		game.pause();
	}

	/**
	 * Sends one orientation event with azimuth 0, the given pitch and roll 0, the value order
	 * Android uses for TYPE_ORIENTATION.
	 */
	private static void tilt(SensorManager sensorManager, Sensor sensor, float pitch) {
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(sensor, new float[] { 0, pitch, 0 }).build());
	}

	private static void assertPageShown(HelpDialog dialog, TutorialPage page) {
		assertEquals(page.getTitle(), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
	}

	/**
	 * Runs every task queued on the paused main looper, such as dialogs posted by clicks or
	 * updates.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getDeclaredField looks only at the object's own class, so the field must be declared on that
	 * class itself, not on a superclass.
	 */
	private static Object field(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}
}
