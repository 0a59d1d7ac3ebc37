/*
 * Exercises Util's saved-game calls on the Robolectric application's storage. One test takes a
 * named save through save, list, rename, load and delete. The other saves a changed current game
 * and backs it up across startTutorial, then restores it. It then starts a fresh game and checks
 * that the earlier progress is gone.
 */
package com.alriria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alriria.fishing.SaveGameData;
import com.alriria.fishing.bait.BaitList;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedGamesTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final BaitList baits = Util.loadBaitData(context);

	@Test
	public void aGameIsSavedListedRenamedLoadedAndDeleted() {
		SaveGameData game = new SaveGameData(2, "com.alriria.nightfishing", null);
		game.setRound(3);
		game.setScore(450);
		game.setMode(SaveGameData.FREE_FISHING_MODE);
		game.setLevelName("North Sea");
		game.addBait(baits.getBait("BAIT2"));
		game.setCurrentBait("BAIT2");
		assertTrue(Util.saveGame("Game 1", game, context));

		List<SaveGameData> games = Util.loadAllGames(context);
		assertEquals(1, games.size());
		assertEquals("Game 1", games.get(0).getSaveGameName());
		Util.renameGame("Game 1", "Best", games.get(0), new ListView(context),
			new ArrayAdapter<SaveGameData>(context, android.R.layout.simple_list_item_1, games), context);
		// renameGame changes the name on the very object passed in, so the entry already in games
		// reads "Best" without a reload. The old name no longer loads.
		assertEquals("Best", games.get(0).getSaveGameName());
		assertNull(Util.loadGame("Game 1", baits, context));

		SaveGameData loaded = Util.loadGame("Best", baits, context);
		assertEquals(2, loaded.getLevel());
		assertEquals(3, loaded.getRound());
		assertEquals(450, loaded.getScore());
		assertEquals(SaveGameData.FREE_FISHING_MODE, loaded.getMode());
		assertEquals("North Sea", loaded.getLevelName());
		assertEquals("com.alriria.nightfishing", loaded.getLocationPackage());
		assertEquals(game.getGameStateString(), loaded.getGameStateString());
		assertEquals("BAIT2", loaded.getCurrentBait());
		assertEquals(baits.getBait("BAIT2"), loaded.getBaitList().get(0));
		assertFalse(loaded.isInvalidVersion());

		Util.deleteGame("Best", context);
		assertTrue(Util.loadAllGames(context).isEmpty());
	}

	@Test
	public void theTutorialsBackupIsRestoredAndFromScratchStartsOver() {
		Util.startNewGame(context, null, baits, null, SaveGameData.CHALLENGE_MODE, 1, false, false);
		SaveGameData game = Util.loadCurrentGame(context, null, baits, null, true, true, true);
		game.setScore(700);
		game.addBait(baits.getBait("BAIT3"));
		game.setLevel(2);
		// Saving here puts the level-2 game into the current slot that backupCurrentGame backs up
		// next.
		Util.saveCurrentGame(context, game, true);

		Util.backupCurrentGame(context, null);
		Util.startTutorial(context);
		// startTutorial leaves a level-0 game in the current slot. Restoring the backup brings
		// level 2 back, which works only because the backup was taken first.
		assertEquals(0, Util.loadCurrentGame(context, null, baits, null, true, true, true).getLevel());
		Util.restoreCurrentGameFromBackup(context, null);
		assertEquals(2, Util.loadCurrentGame(context, null, baits, null, true, true, true).getLevel());

		// This call differs from the first startNewGame only in its seventh argument, true here.
		// The game it leaves drops the 700 points, the extra bait and the level 2 saved above,
		// leaving level 1, score 0 and one bait.
		Util.startNewGame(context, null, baits, null, SaveGameData.CHALLENGE_MODE, 1, true, false);
		game = Util.loadCurrentGame(context, null, baits, null, true, true, true);
		assertEquals(1, game.getLevel());
		assertEquals(0, game.getScore());
		assertEquals(1, game.getBaitList().size());
	}
}
