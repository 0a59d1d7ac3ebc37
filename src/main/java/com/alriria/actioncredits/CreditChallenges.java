/*
 * Tracks a daily set of credit challenges, either regenerating them or restoring saved progress
 * when constructed. The constructor reads the last generation time and displayed flag from
 * SharedPreferences. isNewDay then decides between two paths: buildNewChallenges customizes and
 * stores fresh challenges, and loadChallengeStatus reapplies each challenge's saved completion,
 * fish type and weight. Both paths fill challengeMap, keyed by challenge id, which the query and
 * completion methods read afterwards. Every write goes to the preference file named by
 * Util.getLocationPreferences for the expansion package and is committed at once.
 */
package com.alriria.actioncredits;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import com.alriria.appcontrol.Challenge;
import com.alriria.appcontrol.Challenges;
import com.alriria.fishing.FishFactory;
import com.alriria.fishing.levels.FishData;
import com.alriria.fishing.levels.LevelParser;
import com.alriria.fishing.levels.Levels;
import com.alriria.fishing.levels.Location;
import com.alriria.fishing.levels.Locations;
import com.alriria.fishing.levels.Round;
import com.alriria.util.RandomUtil;
import com.alriria.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class CreditChallenges {

	private static final String LOG_TAG = "CreditChallenges";
	
	/**
	 * Challenge ids matched against Challenge.getId(); buildNewChallenges customizes only the
	 * first two.
	 */
	public static final String CATCH_THE_FISH_OF_THE_DAY = "fish_of_the_day";
	public static final String CATCH_A_BIG_FISH = "catch_a_big_fish";
	public static final String CATCH_A_FISH = "catch_a_fish";
	public static final String COMPLETE_FISHING_CHALLENGE = "complete_fishing_challenge";
	
	private static final String GAME_DATA_FOLDER = "game_data";
	private static final String LEVEL_DATA_FILE = "levels.xml";
	
	/**
	 * Prefix for per-challenge preference keys: "CreditChallenge_" plus the id holds the completed
	 * flag, and ":fish_type" or ":min_weight" appended to that key holds the extra values.
	 */
	private static final String CREDIT_CHALLENGE = "CreditChallenge_";
	private static final String LAST_CHALLENGE_UPDATE_TIME = "LastChallengeUpdateTime";
	private static final String CHALLENGES_DISPLAYED = "ChallengesDisplayed";
	
	/**
	 * Holds the same Challenge instances as the list passed to the constructor, so completing one
	 * through this map also changes that object in the list.
	 */
	private Map<String, Challenge> challengeMap = new HashMap<String, Challenge>();
	
	private boolean challengesDisplayed = false;
	/**
	 * Milliseconds since the epoch of the last generation; 0 means no challenges were ever
	 * generated for this preference file.
	 */
	private long lastChallengeTime = 0;
	private Context context;
	/**
	 * May be null; when set, level assets are read through it rather than through the local
	 * context.
	 */
	private Context remoteContext;
	private String expansionPackage;
	/**
	 * Parsed level data kept between getRandomFish calls; loadLevelData leaves it alone once set,
	 * but an SD card level file replaces it on each call.
	 */
	private Levels levels;
	
	public CreditChallenges(final Context context, final Context remoteContext, final String expansionPackage, final Challenges challenges) {
		this.context = context;
		this.remoteContext = remoteContext;
		this.expansionPackage = expansionPackage;
	
		// Get the last time challenges were generated
		final SharedPreferences settings = context.getSharedPreferences(Util.getLocationPreferences(expansionPackage), Context.MODE_PRIVATE);
		lastChallengeTime = settings.getLong(LAST_CHALLENGE_UPDATE_TIME, 0);
		challengesDisplayed = settings.getBoolean(CHALLENGES_DISPLAYED, false);
		Log.i(LOG_TAG, "Last Challenge Time: " + lastChallengeTime);
		
		// Check if we're on a new day, if so generate new challenges
		if (isNewDay()) {
			buildNewChallenges(challenges);
		}else {
			// If we've already initialized todays challenges, just load their saved status
			loadChallengeStatus(challenges);
		}
	}
	
	/**
	 * Returns false when the id has no challenge in the map, because the lookup yields null.
	 */
	public boolean completeChallenge(final String challengeCompleted) {
		final Challenge challenge = challengeMap.get(challengeCompleted);
		return completeChallenge(challenge);
	}
	
	/**
	 * Returns true only for the change from not completed to completed, and only then persists it;
	 * a second call for the same challenge returns false and writes nothing.
	 */
	public boolean completeChallenge(final Challenge challenge) {
		boolean challengeCompleted = false;
		if (challenge != null && !challenge.isCompleted()) {
			challenge.setCompleted(true);
			challengeCompleted = true;
			saveChallengeStatus(challenge);
		}
		return challengeCompleted;
	}
	
	/**
	 * Empties only the in-memory map; saved preference values stay, and isChallengeAvailable and
	 * isChallengeCompleted return false for every id until the map is filled again.
	 */
	public void clearChallenges() {
		challengeMap.clear();
	}
	
	/**
	 * An unknown id and a completed challenge both count as unavailable.
	 */
	public boolean isChallengeAvailable(final String challengeToFind) {
		final Challenge challenge = challengeMap.get(challengeToFind);
		return (challenge != null && !challenge.isCompleted());
	}
	
	public boolean isChallengeCompleted(final String challengeToFind) {
		final Challenge challenge = challengeMap.get(challengeToFind);
		return (challenge != null) ? challenge.isCompleted() : false;
	}
	
	public boolean challengesDisplayed() {
		return challengesDisplayed;
	}
	
	/**
	 * Updates the field and commits the flag, so the value survives a restart until
	 * buildNewChallenges resets it to false.
	 */
	public void setChallengesDisplayed(final boolean challengesDisplayed) {
		this.challengesDisplayed = challengesDisplayed;
		// Remember whether the challenges have been displayed today
		final SharedPreferences settings = context.getSharedPreferences(Util.getLocationPreferences(expansionPackage), Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();		
		editor.putBoolean(CHALLENGES_DISPLAYED, challengesDisplayed);
		editor.commit();
	}
	
	/**
	 * Compares day of year and year in the default time zone. With a saved day 200 and today day
	 * 200 of the same year, it returns false. With today day 201, it saves the current time and
	 * returns true. The year check catches the same day number in a different year.
	 */
	private boolean isNewDay() {
		boolean isNewDay = true;
		// On the first run the current time is saved, so a second call on the same day sees a
		// matching day and returns false.
		if (lastChallengeTime == 0) {
			// Never done any challenges before, force a new day
			isNewDay = true;
			// Save current time as the first day done challenges
			final GregorianCalendar time = new GregorianCalendar();
			saveLastChallengeTime(time.getTimeInMillis());
			
		}else {
			try {
				// Set before the date checks so an exception thrown by them leaves the result
				// false, and the saved challenges are loaded instead of rebuilt.
				isNewDay = false;
				final GregorianCalendar lastTime = new GregorianCalendar();
				lastTime.setTimeInMillis(lastChallengeTime);
				
				final GregorianCalendar time = new GregorianCalendar();
				Log.i(LOG_TAG, "Current Hour: " + time.get(Calendar.HOUR_OF_DAY));
				if ((lastTime.get(Calendar.DAY_OF_YEAR) != time.get(Calendar.DAY_OF_YEAR)) || 
					(lastTime.get(Calendar.YEAR) != time.get(Calendar.YEAR))) {
					// Update last time challenges calculated
					saveLastChallengeTime(time.getTimeInMillis());
					isNewDay = true;
				}
			}catch (Exception ex) {
				Log.e(LOG_TAG, "Exception checking Credit Challenge Date: ", ex);
			}
			
		}
		return isNewDay;
	}
	
	private void saveLastChallengeTime(final long lastChallengeTime) {
		final SharedPreferences settings = context.getSharedPreferences(Util.getLocationPreferences(expansionPackage), Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		editor.putLong(LAST_CHALLENGE_UPDATE_TIME, lastChallengeTime);
		editor.commit();
	}
	
	/**
	 * Puts every listed challenge into the map even when nothing was saved for it, in which case
	 * the Challenge object keeps the state it already had.
	 */
	private void loadChallengeStatus(final Challenges challenges) {
		Log.i(LOG_TAG, "Load Challenge Status");
		if (challenges != null) {
			final List<Challenge> challenges_list = challenges.getChallengeList();
			for (final Challenge challenge : challenges_list) {
				loadChallengeStatus(challenge);
				challengeMap.put(challenge.getId(), challenge);
			}
		}
	}
	
	private void buildNewChallenges(final Challenges challenges) {
		// Clearing first drops any ids already in the map, so only challenges from the new list
		// remain.
		clearChallenges();
		
		// Reset status when new challenges created
		setChallengesDisplayed(false);
		
		Log.i(LOG_TAG, "Build New Challenges");
		
		if (challenges != null) {
			
			final List<Challenge> challenges_list = challenges.getChallengeList();
			for (final Challenge challenge : challenges_list) {
				String challengeId = challenge.getId();
				Log.i(LOG_TAG, "Challenge: " + challengeId);
				
				// Customize the catch the fish of the day with the fish name
				if (challengeId.equals(CATCH_THE_FISH_OF_THE_DAY)) {
					// Null when no level data loads or no fish are found; the description then
					// keeps its placeholder and no fish type is set.
					String fishType = getRandomFish(context, remoteContext);
					Log.i(LOG_TAG, "Build Fish of the Day: " + fishType);
					if (fishType != null) {
						Log.i(LOG_TAG, "Fish Type: " + fishType);
						
						// Update description
						challenge.setFishType(fishType);
						String description = challenge.getDescription();
						String fishName = FishFactory.getFishName(fishType);
						Log.i(LOG_TAG, "Fish Name: " + fishName);
						if (fishName != null) {
							Log.i(LOG_TAG, "Replace Fish Name");
							// The "??" placeholder is swapped for the fish's display name; if
							// FishFactory gives no name, the fish type is still stored but the
							// text is unchanged.
							description = description.replace("??", fishName);
							challenge.setDescription(description);
						}
					}
				}
				// Set the min fish weight by product type
				else if (challengeId.equals(CATCH_A_BIG_FISH)) {
					
					// If River Fishing
					if (expansionPackage != null && Util.getPackageRoot(expansionPackage).equals("com.alriria.riverfishing")) {
						// Applied only when the expansion package root matches this string;
						// otherwise the challenge keeps its own weight and description.
						challenge.setMinFishWeight(20);
						challenge.setDescription("Catch a fish weighing at least 20 pounds");
					}
					
				}
				
				challengeMap.put(challenge.getId(), challenge);
				// Saved right away so loadChallengeStatus can restore the fish type and minimum
				// weight on later runs the same day.
				saveChallengeStatus(challenge);
			}
			
		}
	}
	
	/**
	 * Builds a pool from the free-fishing rounds of unlocked locations, then picks one entry at
	 * random and returns its id, or null.
	 */
	private String getRandomFish(final Context context, final Context remoteContext) {
		String fishId = null;
		List<FishData> fish_list = new ArrayList<FishData>();
		
		// Load Level Data
		final AssetManager assets = context.getAssets();
		AssetManager remoteAssets = null;
		if (remoteContext != null) {
			remoteAssets = remoteContext.getAssets();
		}
		
		// First try to load from SD Card
		try {
			// A level file on the SD card, when present, is parsed first; a SAXException is logged
			// and the asset path still runs.
			final File file = Util.getSDCardLevelFile(context);	
			if (file != null) {
				final Document document;
				try {
					document = Util.parseXML(file);
					levels = LevelParser.parse(document);
				} catch (SAXException e) {
					Log.e(LOG_TAG, "Error Loading Game Data: ", e);
				}
			}
			
			// loadLevelData parses assets only when levels is still null, so SD card data takes
			// precedence.
			if (remoteContext != null) {
				loadLevelData(remoteAssets);
			}else {
				loadLevelData(assets);
			}
			
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error Loading Game Data: ", e);
		}
		
		// Get list of fish from unlocked levels
		if (levels != null) {
			final Locations locations = levels.getLocations();
			if (locations != null) {
				// Counts locations from 1; the first location is always added, and the loop stops
				// once the count passes the last unlocked level. With last unlocked level 2:
				// location 1 is added and level becomes 2, so the loop continues; location 2 is
				// added and level becomes 3, so it breaks.
				int level = 1;
				final List<Location> locationList = locations.getLocationList();
				for (final Location location : locationList) {
					final Round freeRound = location.getFreeFishingRoundData();
					if (freeRound != null) {
						final List<FishData> data = freeRound.getFishData();
						fish_list.addAll(data);
					}
					
					// Check if unlocked yet and break out if not
					level++;
					if (level > Util.getLastUnlockedLevel(context, remoteContext, expansionPackage)) {
						break;
					}				
				}
				
			}
		}
		
		final int fish_size = fish_list.size();
		if (fish_size > 0) {
			FishData fishData = null;
			
			// Up to 100 random draws skip "dogfish"; if every draw lands on it, the pool's first
			// entry is used without that check.
			int attempts = 0;
			final int MAX_ATTEMPTS = 100;
			while (attempts < MAX_ATTEMPTS && fishData == null) {
				try {
					final int fish_index = RandomUtil.getRandomInt(0, fish_size-1, false);
					fishData = fish_list.get(fish_index);
					
					// Don't use Dogfish
					final String currentFishType = fishData.getId();
					if (currentFishType.equals("dogfish")) {
						fishData = null;
					}
				}catch (Exception ex) {
					Log.e(LOG_TAG, "Exception getting random fish of the day: ", ex);
					// Any exception while picking abandons the choice and returns null instead of
					// falling back to the first entry.
					return null;
				}
				attempts++;
			}
			
			if (fishData == null) {
				fishData = fish_list.get(0);
			}
			
			if (fishData != null) {
				fishId = fishData.getId();
			}
		}
		
		
		return fishId;
	}
	
	/**
	 * Opens levels.xml either through Util's remote data path or from the game_data asset folder;
	 * a null stream is skipped, and open failures throw IOException to getRandomFish.
	 */
	private void loadLevelData(final AssetManager assets) throws IOException {
		InputStream levelInput = null;
		
		if (Util.useAlternateRemoteAssets(remoteContext, expansionPackage)) {
			levelInput = Util.getRemoteData(remoteContext, expansionPackage, LEVEL_DATA_FILE);
		}else if (assets != null) {
			levelInput = assets.open(GAME_DATA_FOLDER + "/" + LEVEL_DATA_FILE);
		}
		
		if (levelInput != null) {
			// Only set if not already loaded from SD Card
			if (levels == null) {
				levels = LevelParser.parse(levelInput);
			}
			// Closed whether or not the stream was parsed.
			levelInput.close();
		}
		
	}
	
	/**
	 * Fish type is written only when non-null and weight only when positive; otherwise existing
	 * values under those keys are not touched.
	 */
	private void saveChallengeStatus(final Challenge challenge) {
		final SharedPreferences settings = context.getSharedPreferences(Util.getLocationPreferences(expansionPackage), Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = settings.edit();
		
		final String challengeKey = CREDIT_CHALLENGE + challenge.getId();
		editor.putBoolean(challengeKey, challenge.isCompleted());
		
		final String fishType = challenge.getFishType();
		if (fishType != null) {
			editor.putString(challengeKey + ":fish_type", fishType);
		}
		
		final int fishWeight = challenge.getMinFishWeight();
		if (fishWeight > 0) {
			editor.putInt(challengeKey + ":min_weight", fishWeight);
		}
		
		editor.commit();
	}
	
	/**
	 * Reapplies saved values onto a Challenge; completion can only be set to true here, never
	 * cleared.
	 */
	private void loadChallengeStatus(final Challenge challenge) {
		final SharedPreferences settings = context.getSharedPreferences(Util.getLocationPreferences(expansionPackage), Context.MODE_PRIVATE);
		final String challengeKey = CREDIT_CHALLENGE + challenge.getId();
		final boolean completed = settings.getBoolean(challengeKey, false);
		if (completed) {
			challenge.setCompleted(true);
		}
		
		// Same "??" substitution as buildNewChallenges, driven by the saved fish type.
		final String fishType = settings.getString(challengeKey + ":fish_type", null);
		if (fishType != null) {
			challenge.setFishType(fishType);
			String description = challenge.getDescription();
			String fishName = FishFactory.getFishName(fishType);
			Log.i(LOG_TAG, "Fish Name: " + fishName);
			if (fishName != null) {
				Log.i(LOG_TAG, "Replace Fish Name");
				description = description.replace("??", fishName);
				challenge.setDescription(description);
			}
		}
		
		// A saved positive weight is restored, but when the package root matches, it is replaced
		// by 20 with the matching description, as buildNewChallenges does.
		final int fishWeight = settings.getInt(challengeKey + ":min_weight", 0);
		if (fishWeight > 0) {
			challenge.setMinFishWeight(fishWeight);
			
			if (expansionPackage != null && Util.getPackageRoot(expansionPackage).equals("com.alriria.riverfishing")) {
				challenge.setMinFishWeight(20);
				challenge.setDescription("Catch a fish weighing at least 20 pounds");
			}
		}
	}
	
}
