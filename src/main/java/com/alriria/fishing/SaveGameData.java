/*
 * Holds the state of one saved fishing game: level, round, scores, mode, location package, the
 * baits it owns and a linked PlayerData, plus a save name and timestamp. Most numeric fields have
 * an int setter and a String setter; the String form parses with Integer.parseInt and, on a bad
 * number, logs an error and keeps the old value. Game progress is kept in two flags, endOfRound
 * and currentGame, which the setters never let both be true, and these flags round-trip through a
 * one-character code. mergePlayerData and replacePlayerData bring in another PlayerData, then trim
 * or rebuild baitList and currentBait to match it.
 */
package com.alriria.fishing;

import android.util.Log;

import com.alriria.fishing.bait.Bait;

import java.util.ArrayList;
import java.util.List;

public class SaveGameData {

	private static final String LOG_TAG = "SaveGameData";
	
	/** Mode: challenge mode */
	public static final int CHALLENGE_MODE = 0;
	/** Mode: select location mode */
	public static final int SELECT_LOCATION_MODE = 1;
	/** Mode: free fishing mode */
	public static final int FREE_FISHING_MODE = 2;
	/** Mode: tournament mode */
	public static final int TOURNAMENT_MODE = 3;
	public static final String DEFAULT_LOCATION_PACKAGE = "fishing";
	
	public static final String MIN_GAME_VERSION = "35";
	public static final String MIN_GAME_VERSION_TEXT = "1.29";
	
	private int version = 5;
	private boolean endOfRound = false;
	private boolean currentGame = true;
	private String saveGameName = "";
	private int mode = CHALLENGE_MODE;
	private String levelName = "";
	
	private int level;
	private int round;
	private int score;
	private int locationScore;
	private int roundScore;
	private int minGameVersion;
	private String minGameVersionText;
	private String currentBait;
	private List<Bait> baitList;
	private List<String> initBaitIdList;
	private long timeStamp;
	
	private boolean invalidVersion = false;
	/**
	 * Stays null unless a package is supplied; the list adapter shows its default icon for a null
	 * package.
	 */
	private String locationPackage = null;
	
	/**
	 * The no-argument and id-list constructors create a PlayerData bound to this object; the full
	 * constructor stores whatever the caller passes.
	 */
	private PlayerData playerData = null;
	
	/**
	 * Fresh game: level 1, round 1, zero scores, "BAIT1" selected, an empty bait list, and
	 * initBaitIdList left null.
	 */
	public SaveGameData() {
		minGameVersion = 0;
		minGameVersionText = "1.0";
		level = 1;
		round = 1;
		score = 0;
		locationScore = 0;
		roundScore = 0;
		currentBait = "BAIT1";
		this.baitList = new ArrayList<Bait>();
		this.playerData = new PlayerData(this);
	}

	/**
	 * Stores the given list and player references as they are, so baitList or playerData can be
	 * null here; currentBait and initBaitIdList stay null.
	 */
	public SaveGameData(int level, int round, int score, int locationScore,
			int roundScore, List<Bait> baitList, PlayerData playerData) {
		minGameVersion = 0;
		minGameVersionText = "1.0";
		this.level = level;
		this.round = round;
		this.score = score;
		this.locationScore = locationScore;
		this.roundScore = roundScore;
		this.baitList = baitList;
		this.playerData = playerData;
	}

	/**
	 * A null package leaves locationPackage at its null default. The id list is held on its own
	 * while baitList starts empty, so the two are separate until baits are added.
	 */
	public SaveGameData(int level, String initLocationPackage, List<String> initBaitIdList) {
		minGameVersion = 0;
		minGameVersionText = "1.0";
		if (initLocationPackage != null) {
			this.locationPackage = initLocationPackage;
		}
		this.level = level;
		round = 1;
		score = 0;
		locationScore = 0;
		roundScore = 0;
		currentBait = "BAIT1";
		this.initBaitIdList = initBaitIdList;
		this.baitList = new ArrayList<Bait>();
		this.playerData = new PlayerData(this);
	}

	public String getSaveGameName() {
		return saveGameName;
	}

	public void setSaveGameName(String saveGameName) {
		this.saveGameName = saveGameName;
	}
	
	public long getTimeStamp(){
		return timeStamp;
	}
	
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @return the round
	 */
	public int getRound() {
		return round;
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * @return the location score
	 */
	public int getLocationScore() {
		return locationScore;
	}
	
	/**
	 * @return the round score
	 */
	public int getRoundScore() {
		return roundScore;
	}

	/**
	 * @return the currentBait
	 */
	public String getCurrentBait() {
		return currentBait;
	}
	
	/**
	 * @return the version
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(int version) {
		this.version = version;
	}
	
	public void setVersion(String version) {
		try {
			this.version = Integer.parseInt(version);
		} catch(NumberFormatException e) {
			Log.e(LOG_TAG, "Error parsing version: " + version, e);
		}
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}
	
	/**
	 * @param levelString the level to set
	 */
	public void setLevel(String levelString) {
		// Integer.parseInt also throws NumberFormatException for null, so setLevel("12") sets 12,
		// while setLevel("x") or setLevel(null) only logs and keeps the previous level.
		try {
			this.level = Integer.parseInt(levelString);
		} catch(NumberFormatException e) {
			Log.e(LOG_TAG, "Error parsing level: " + levelString, e);
		}
	}

	/**
	 * @param round the round to set
	 */
	public void setRound(int round) {
		this.round = round;
	}
	
	/**
	 * @param roundString the round to set
	 */
	public void setRound(String roundString) {
		try {
			this.round = Integer.parseInt(roundString);
		} catch(NumberFormatException e) {
			Log.e(LOG_TAG, "Error parsing round: " + roundString, e);
		}
	}

	/**
	 * @param score the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}
	
	/**
	 * @param scoreString the score to set
	 */
	public void setScore(String scoreString) {
		try {
			this.score = Integer.parseInt(scoreString);
		} catch(NumberFormatException e) {
			Log.e(LOG_TAG, "Error parsing score: " + scoreString, e);
		}
	}

	/**
	 * @param locationScore the location score to set
	 */
	public void setLocationScore(int locationScore) {
		this.locationScore = locationScore;
	}
	
	/**
	 * @param locationScoreString the location score to set
	 */
	public void setLocationScore(String locationScoreString) {
		try {
			this.locationScore = Integer.parseInt(locationScoreString);
		} catch(NumberFormatException e) {
			Log.e(LOG_TAG, "Error parsing location score: " + locationScoreString, e);
		}
	}

	/**
	 * @param roundScore the round score to set
	 */
	public void setRoundScore(int roundScore) {
		this.roundScore = roundScore;
	}
	
	/**
	 * @param roundScoreString the round score to set
	 */
	public void setRoundScore(String roundScoreString) {
		try {
			this.roundScore = Integer.parseInt(roundScoreString);
		} catch(NumberFormatException e) {
			Log.e(LOG_TAG, "Error parsing round score: " + roundScoreString, e);
		}
	}
	
	/**
	 * @return the minGameVersion
	 */
	public int getMinGameVersion() {
		return minGameVersion;
	}

	/**
	 * @param minGameVersion the mingame version to set
	 */
	public void setMinGameVersion(int minGameVersion) {
		this.minGameVersion = minGameVersion;
	}
	
	/**
	 * @return the minGameVersionText
	 */
	public String getMinGameVersionText() {
		return minGameVersionText;
	}

	/**
	 * @param minGameText the mingame version text to set
	 */
	public void setMinGameVersionText(String minGameText) {
		this.minGameVersionText = minGameText;
	}

	/**
	 * @param invariantBaitId the currentBait to set
	 */
	public void setCurrentBait(String invariantBaitId) {
		this.currentBait = invariantBaitId;
	}

	/**
	 * @return the baitList
	 */
	public List<Bait> getBaitList() {
		return baitList;
	}
	
	public List<String> getInitBaitIdList() {
		return this.initBaitIdList;
	}
	
	public void setInitBaitIdList(List<String> initBaitIdList) {
		this.initBaitIdList = initBaitIdList;
	}

	/**
	 * Creates the list on demand, because the full constructor may have stored null. Null baits
	 * are skipped, but duplicates are not checked, so hasBait is the way to avoid adding one
	 * twice.
	 */
	public void addBait(Bait bait) {
		if (baitList == null) {
			baitList = new ArrayList<Bait>();
		}
		if (bait != null) {
			baitList.add(bait);
		}
	}

	/**
	 * Matches on id. The == test covers the same id object and two null ids, and equals covers
	 * equal non-null ids. Returns false for a null or empty list; the argument itself must not be
	 * null.
	 */
	public boolean hasBait(Bait bait) {
		boolean containsBait = false;
		if (baitList != null) {
			for (Bait b : baitList) {
				if (b.getId() == bait.getId() || (b.getId() != null && b.getId().equals(bait.getId()))){
					containsBait = true;
					break;
				}
			}
		}
		return containsBait;
	}
	
	/**
	 * @return the endOfRound
	 */
	public boolean isEndOfRound() {
		return endOfRound;
	}
	
	/**
	 * @param endOfRound the endOfRound to set
	 */
	public void setEndOfRound(boolean endOfRound) {
		// Ending a round also ends the current game, so the two flags are never both true.
		this.endOfRound = endOfRound;
		if (endOfRound) {
			currentGame = false;
		}
	}	

	/**
	 * @return the currentGame
	 */
	public boolean isCurrentGame() {
		return currentGame;
	}

	/**
	 * @param currentGame the currentGame to set
	 */
	public void setCurrentGame(boolean currentGame) {
		// The mirror of setEndOfRound: resuming a game clears the end-of-round flag.
		this.currentGame = currentGame;
		if (currentGame) {
			endOfRound = false;
		}
	}	
	
	/**
	 * state must not be null. "2" means a game in progress, "1" a finished round, and anything
	 * else, such as "0", clears both flags.
	 */
	public void setGameState(String state) {
		if (state.equals("2")) {
			endOfRound = false;
			currentGame = true;
		} else if (state.equals("1")) {
			endOfRound = true;
			currentGame = false;
		} else {
			endOfRound = false;
			currentGame = false;
		}
	}	
	
	public String getGameStateString() {
		// currentGame is tested first, so the code written here reads back the same way in
		// setGameState.
		return (currentGame)?"2":(endOfRound)?"1":"0";
	}
	
	/**
	 * @return the invalidVersion
	 */
	public boolean isInvalidVersion() {
		return invalidVersion;
	}

	/**
	 * @param invalidVersion the invalidVersion to set
	 */
	public void setInvalidVersion(boolean invalidVersion) {
		this.invalidVersion = invalidVersion;
	}

	public String getLocationPackage() {
		return locationPackage;
	}
	
	public void setLocationPackage(String locationPackage) {
		this.locationPackage = locationPackage;
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setMode(String mode) {
		try {
			this.mode = Integer.parseInt(mode);
		} catch(NumberFormatException e) {
			Log.e(LOG_TAG, "Error parsing mode: " + mode, e);
		}
	}

	/**
	 * @return the playerData
	 */
	public PlayerData getPlayerData() {
		return playerData;
	}

	/**
	 * @param playerData the playerData to set
	 */
	public void setPlayerData(PlayerData playerData) {
		this.playerData = playerData;
	}
	
	/**
	 * Example: stored score 100 and incoming 150 leave this.score at 100 and give the player a
	 * saved score of 50. Stored 200 and incoming 150 lower this.score to 150 with a saved score of
	 * 0. Negative scores are clamped to 0 afterwards. Needs a non-null baitList and playerData.
	 */
	public void mergePlayerData(PlayerData newPlayerData) {
		int newScore = newPlayerData.getScore();
		newPlayerData.getSavedScore();
		int newSavedScore = 0;
		if(this.score < newScore) {
			newSavedScore = newScore - this.score;
		} else {
			this.score = newScore;
		}
		if(this.score < 0) {
			this.score = 0;
		}
		if(newScore < 0) {
			newScore = 0;
		}
		if(newSavedScore < 0) {
			newSavedScore = 0;
		}
		Log.i(LOG_TAG, "New Saved Score: " + newSavedScore);
		Log.i(LOG_TAG, "New Score: " + newScore);
		Log.i(LOG_TAG, "Score: " + score);
		// copyData runs first, so the saved score and score set on the next two lines override
		// whatever it copied.
		this.playerData.copyData(newPlayerData);
		this.playerData.setSavedScore(newSavedScore);
		this.playerData.setScore(newScore);

		// Keeps only the baits that the merged player data still holds, in their existing order.
		List<Bait> newBaitList = new ArrayList<Bait>();
		boolean currentBaitPresent = false;
		for (Bait bait : this.baitList) {
			if (this.playerData.hasBait(bait)) {
				newBaitList.add(bait);
				if (bait.getId().equals(this.currentBait)) {
					currentBaitPresent = true;
				}
			}
		}
		// Refilled in place rather than replaced, so any list reference already taken from
		// getBaitList sees the filtered contents.
		this.baitList.clear();
		for (Bait bait : newBaitList) {
			this.baitList.add(bait);
		}
		// When the selected bait was filtered out, the player's current bait becomes the
		// selection.
		if (!currentBaitPresent) {
			this.currentBait = this.playerData.getCurrentBait();
		}
	}

	/**
	 * Unlike merging, the incoming data wins outright: the saved score is reset to 0, the score is
	 * taken from it, and the bait list is refilled in place from the player's list together with
	 * its current bait.
	 */
	public void replacePlayerData(PlayerData newPlayerData) {
		this.playerData.copyData(newPlayerData);
		this.playerData.setSavedScore(0);
		this.score = this.playerData.getScore();

		this.baitList.clear();
		List<Bait> playerBaitList = this.playerData.getBaitList();
		for (Bait baitItem : playerBaitList) {
			this.baitList.add(baitItem);
		}
		this.currentBait = this.playerData.getCurrentBait();
	}
}
