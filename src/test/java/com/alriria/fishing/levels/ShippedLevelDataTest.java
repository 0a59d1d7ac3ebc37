/*
 * Loads the shipped level and challenge data through a GameData built on the Robolectric
 * application and checks samples of it. Locations come from gameData.getLevels().getLocations()
 * and are looked up by number starting at 1. A challenge is looked up by its id string and asked
 * whether it fits a given round.
 */
package com.alriria.fishing.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alriria.fishing.GameData;
import com.alriria.fishing.challenges.Challenge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShippedLevelDataTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void levelsAndChallengesLoadIntoTheGameData() {
		GameData gameData = new GameData(context, null, null);
		Locations locations = gameData.getLevels().getLocations();
		assertEquals(5, locations.getLocationList().size());
		// With five locations loaded, number 6 is past the last one, and getLocation answers null
		// instead of throwing.
		assertNull(locations.getLocation(6));

		Location bay = locations.getLocation(1);
		assertEquals("The Bay", bay.getName());
		assertEquals(500, bay.getCostToAdvance());
		FishData fish = bay.getRound(1).getFish(0);
		assertEquals("cod", fish.getId());
		assertEquals(3, fish.getCount());
		assertEquals(0.8f, fish.getSize(), 0f);
		// Round 3 is absent from the bay, so getRound answers null for it.
		assertNull(bay.getRound(3));
		assertEquals(4, bay.getFreeFishingRoundData().size());
		assertTrue(bay.usesFishModel("mackerel"));
		assertFalse(bay.usesFishModel("grouper"));

		assertEquals("gulls.mp3", bay.getAudio().getNextSound().getFile());
		assertEquals(10, locations.getLocation(2).getCredits());

		Challenge prizeSalmon = gameData.getChallenges().getChallenge("challenge_prize_salmon");
		assertEquals(30, prizeSalmon.getFishData().get(0).getWeight());
		assertFalse(prizeSalmon.isValidChallenge(bay.getRound(1)));
		assertTrue(prizeSalmon.isValidChallenge(locations.getLocation(2).getRound(1)));
	}

}
