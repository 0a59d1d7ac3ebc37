/*
 * Walks the title screen's panes as a player would, clicking buttons, tapping list rows and
 * sending Back. It checks which pane shows, which rows are locked, which dialog appears and what
 * game Util saves when Fishing starts. Each test first sets its stored state through Util, such as
 * the play count, current game or bought items, then builds the screen with start so the
 * first-launch notices stay away. closeScreens takes every built screen down and clears the credit
 * store's static instance after each test.
 */
package com.alriria.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.alriria.actioncredits.ActionCredits;
import com.alriria.actioncredits.ActionCreditsSingleton;
import com.alriria.util.Util;

@RunWith(RobolectricTestRunner.class)
public class TitleScreenTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Every screen that start builds is kept here so closeScreens can take each one down.
	 */
	private final List<ActivityController<TitleScreen>> started = new ArrayList<ActivityController<TitleScreen>>();

	/** The title screen, its first-launch notices already seen. */
	private TitleScreen start() {
		Util.setWelcomeScreenViewed(context, true);
		Util.setCompassCalibrationViewed(context, true);
		Util.setNewFeaturesVersionViewed(context, 1);
		ActivityController<TitleScreen> controller = Robolectric.buildActivity(TitleScreen.class).setup();
		started.add(controller);
		return controller.get();
	}

	/**
	 * Closes the screens and with them the credit store, which is one per process and keeps the
	 * application it was first made with: the next test gets a new one for its own application.
	 */
	@After
	public void closeScreens() throws Exception {
		for (ActivityController<TitleScreen> controller : started) {
			// Runs each screen through pause, stop and destroy, the order in which Android ends a
			// resumed activity.
			controller.pause().stop().destroy();
		}
		Field instance = ActionCreditsSingleton.class.getDeclaredField("acInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Taps a row of a list pane as the player does. */
	private void tap(TitleScreen screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		// Lays out the rows as child views, which the item click needs.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
		// Also runs tasks posted up to 200 ms ahead, so delayed pane changes have happened before
		// the test looks.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	private boolean locked(TitleScreen screen, int listId, int position) {
		return ((MenuItemData) ((ListView) screen.findViewById(listId)).getItemAtPosition(position)).getLocked();
	}

	private boolean showing(TitleScreen screen, int viewId) {
		return screen.findViewById(viewId).getVisibility() == View.VISIBLE;
	}

	private void back(TitleScreen screen) {
		// Both halves of the key press are sent, as a real Back press delivers them.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private SaveGameData currentGame() {
		// Reads the current game from storage on each call, so every check sees what the last
		// action saved.
		return Util.loadCurrentGame(context, null, Util.loadBaitData(context), null, false, false, false);
	}

	private void assertGameStarted(TitleScreen screen) {
		assertEquals(Fishing.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newGameWalksThePanesDownToTheStartOfAGame() {
		TitleScreen screen = start();
		screen.findViewById(R.id.startGameButton).performClick();
		assertTrue(showing(screen, R.id.selectGameView));
		tap(screen, R.id.selectGameMenuList, 0);
		assertTrue(showing(screen, R.id.selectModeView));
		tap(screen, R.id.selectModeMenuList, 0);

		// nothing played yet: challenge mode starts at once, after the tutorial warning
		ShadowDialog.getLatestDialog().findViewById(R.id.skipTutorialButton).performClick();
		ShadowLooper.idleMainLooper();
		assertGameStarted(screen);
		assertEquals(1, currentGame().getLevel());
		assertEquals(SaveGameData.CHALLENGE_MODE, currentGame().getMode());
		assertEquals(1, Util.getPlayCount(context));
	}

	@Test
	public void modesOpenAfterAGameAndLocationsUpToTheChallengeLevelOrBought() {
		TitleScreen screen = start();
		screen.findViewById(R.id.startGameButton).performClick();
		tap(screen, R.id.selectGameMenuList, 0);
		// With no game played, the second and third modes show as locked, and tapping one brings
		// up a popup instead of a new pane.
		assertTrue(locked(screen, R.id.selectModeMenuList, 1));
		assertTrue(locked(screen, R.id.selectModeMenuList, 2));
		tap(screen, R.id.selectModeMenuList, 2);
		assertTrue(ShadowDialog.getLatestDialog() instanceof FishingPopup);
		assertTrue(showing(screen, R.id.selectModeView));

		// a game played, the challenge at location 2 and the fourth location bought
		Util.incrementPlayCount(context, null, null);
		// A current game at level 2 stands for the challenge having reached location 2.
		Util.saveCurrentGame(context, new SaveGameData(2, null, null), true);
		ActionCredits.addCredits("Test", ActionCredits.PURCHASE_CREDITS_TRANS_TYPE, "credits", 100);
		// 100 credits are added and then spent on location_open_ocean; the purchase must succeed
		// for the fourth location to open.
		assertTrue(ActionCredits.purchaseItem("location_open_ocean", 100));
		// Marks the tutorial warning as seen, so tapping a location starts the game without that
		// dialog first.
		Util.setTutorialWarningViewed(context, true);
		// Back and a new tap rebuild the mode list, so it reflects the play count just raised.
		back(screen);
		tap(screen, R.id.selectGameMenuList, 0);
		assertFalse(locked(screen, R.id.selectModeMenuList, 2));
		tap(screen, R.id.selectModeMenuList, 2);
		assertTrue(showing(screen, R.id.selectLocationView));
		// Locations 1 and 2 open through the challenge level and 4 through the purchase; 3 and 5
		// stay locked.
		boolean[] lockedLocations = { false, false, true, false, true };
		for (int i = 0; i < lockedLocations.length; i++) {
			assertEquals("location " + (i + 1), lockedLocations[i], locked(screen, R.id.selectLocationMenuList, i));
		}

		// the lite edition offers the full version for the third; the bought fourth starts
		tap(screen, R.id.selectLocationMenuList, 2);
		assertTrue(ShadowDialog.getLatestDialog() instanceof EndOfGameMessageDialog);
		tap(screen, R.id.selectLocationMenuList, 3);
		assertGameStarted(screen);
		// The third mode starts free fishing at the location tapped.
		assertEquals(4, currentGame().getLevel());
		assertEquals(SaveGameData.FREE_FISHING_MODE, currentGame().getMode());
	}

	@Test
	public void backStepsOutOnePaneAtATime() {
		// One play is counted, so the second mode is open and leads to the location pane.
		Util.incrementPlayCount(context, null, null);
		TitleScreen screen = start();
		screen.findViewById(R.id.startGameButton).performClick();
		tap(screen, R.id.selectGameMenuList, 0);
		tap(screen, R.id.selectModeMenuList, 1);
		assertTrue(showing(screen, R.id.selectLocationView));

		// Each Back is expected to bring up the pane above it, location to mode to game list to
		// title, without finishing the activity.
		int[] panes = { R.id.selectModeView, R.id.selectGameView, R.id.startGameButton };
		for (int pane : panes) {
			back(screen);
			assertTrue(showing(screen, pane));
			assertFalse(screen.isFinishing());
		}
		// On the title pane the game list is hidden, and one more Back finishes the activity.
		assertFalse(showing(screen, R.id.selectGameView));
		back(screen);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aGameLoadedFromLoadGameScreenIsTheGameToPlay() {
		SaveGameData saved = new SaveGameData(3, null, null);
		saved.setMode(SaveGameData.SELECT_LOCATION_MODE);
		// A level-3 save in location mode under the name Trip, expected as the load screen's first
		// row.
		Util.saveGame("Trip", saved, context);
		TitleScreen screen = start();
		screen.findViewById(R.id.loadGameButton).performClick();
		ShadowActivity.IntentForResult load = shadowOf(screen).getNextStartedActivityForResult();

		// The load screen is built from the intent the title screen started for a result, and its
		// result is handed back by hand.
		LoadGameScreen loadScreen = Robolectric.buildActivity(LoadGameScreen.class, load.intent).setup().get();
		shadowOf(loadScreen.getListView()).performItemClick(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(loadScreen.isFinishing());
		shadowOf(screen).receiveResult(load.intent, shadowOf(loadScreen).getResultCode(),
				shadowOf(loadScreen).getResultIntent());

		assertGameStarted(screen);
		assertEquals(3, currentGame().getLevel());
		assertEquals(SaveGameData.SELECT_LOCATION_MODE, currentGame().getMode());
	}

	@Test
	public void optionsPersist() {
		OptionsScreen options = Robolectric.buildActivity(OptionsScreen.class).setup().get();
		options.findViewById(R.id.backgroundSoundsCheckbox).performClick();
		options.finish();

		// Only background sounds was toggled; sound effects keep their default of on, and a new
		// options screen shows the saved choice.
		assertFalse(OptionsScreen.isBackgroundSoundsOn(context));
		assertTrue(OptionsScreen.isSoundEffectsOn(context));
		OptionsScreen reopened = Robolectric.buildActivity(OptionsScreen.class).setup().get();
		assertFalse(((CheckBox) reopened.findViewById(R.id.backgroundSoundsCheckbox)).isChecked());
	}
}
