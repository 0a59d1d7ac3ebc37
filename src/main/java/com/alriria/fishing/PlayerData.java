/*
 * Holds one player's progress: score, saved score, current bait, owned baits and last challenge
 * level and round. It converts this to and from a comma-separated string. toString writes a
 * "FishingPlayerData" header, a version, the scalar fields and one token per bait id, skipping ids
 * that start with "TUTORIAL". parseString reads the same layout back by field position, resolving
 * bait ids through a BaitList or only counting them when no list is given. setData replaces the
 * state from a SaveGameData, while updateData merges one in: it adds the saved score, adds only
 * baits with new ids and takes the challenge level and round only in challenge mode.
 */
package com.alriria.fishing;

import android.util.Log;

import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BaitList;

import java.util.ArrayList;
import java.util.List;

public class PlayerData {
	
    private static final String LOG_TAG = "PlayerData";

	private static final String DEFAULT_PLAYER_ID = "0";
    
    /**
     * Format version written by toString. Versions above 1 carry the last challenge level and
     * round at field positions 6 and 7; parseString rejects anything higher than this.
     */
    public static final int PLAYER_DATA_VERSION = 2;
    
    private static final String PLAYER_DATA_START_STRING = "FishingPlayerData";
    
    private int version = PLAYER_DATA_VERSION;
    private String playerId = DEFAULT_PLAYER_ID;
    private int score;
    /**
     * Offset added to a SaveGameData score in updateData; setData resets it to 0.
     */
    private int savedScore = 0;
    private int lastChallengeLevel = 1;
    private int lastChallengeRound = 1;
    private String currentBait;
    private List<Bait> baitList;
    private List<String> initBaitIdList; 
    /**
     * Filled only by parseString from the stored field; toString writes the current time in its
     * place.
     */
    private long timeStamp;
    
    /**
     * Set by parseString when the stored version is newer than PLAYER_DATA_VERSION.
     */
    private boolean invalidVersion = false;
    
    //Number of baits counted when parsing without a bait library
    private int baitCount = 0;
    
    public PlayerData() {
    	score = 0;
    	currentBait = "BAIT1";
    	baitList = new ArrayList<Bait>();
    }
    
    /**
     * Copies the elements into a new list, so later adds or removes on the caller's list do not
     * reach this object; the Bait objects themselves are shared.
     */
    public PlayerData(int score, List<Bait> baitList) {

    	this.score = score;
    	currentBait = "BAIT1";
    	this.baitList = new ArrayList<Bait>();
    	
        for (Bait oldBait : baitList) {
        	this.baitList.add(oldBait);
        }
        
    }
    
    public PlayerData(SaveGameData saveGameData) {
    	
    	setData(saveGameData);
    	
    }
    
    /**
     * baitList stays null here. addBait, hasBait, toString and copyData allow that, but
     * clearBaitList calls methods on baitList directly and needs it non-null.
     */
    public PlayerData(List<String> initBaitIdList) {
    	
    	score = 0;
    	currentBait = "BAIT1";
    	this.initBaitIdList = initBaitIdList;

    }
    
    /**
     * Takes savedScore, score, current bait and baits from the other object. Player id, version,
     * timestamp, challenge level and round, and initBaitIdList are left as they were.
     */
    public void copyData(PlayerData playerData) {
    	
        Log.i(LOG_TAG,"Copy PlayerData");

        savedScore = playerData.savedScore;
        score = playerData.score;
        currentBait = playerData.currentBait;
        if (baitList == null) {
        	baitList = new ArrayList<Bait>();
        }
        // Cleared before copying so the result mirrors the source list instead of appending to it.
        // A null source list leaves this one empty.
        baitList.clear();
        if (playerData.baitList != null) {
        	
            for (Bait oldBait : playerData.baitList) {
            	baitList.add(oldBait);
            }
        	
        }
    	
    	
    }
    
    /**
     * Replaces rather than merges: savedScore goes to 0 and a fresh bait list holds only the
     * save's baits. Challenge level and round and initBaitIdList are untouched.
     */
    public void setData(SaveGameData saveGameData) {
    
    	savedScore = 0;
        score = saveGameData.getScore();
        currentBait = saveGameData.getCurrentBait();
        baitList = new ArrayList<Bait>();
        List<Bait> saveGameBaitlist = saveGameData.getBaitList();
        if (saveGameBaitlist != null) {
        	
            for (Bait oldBait : saveGameBaitlist) {
            	baitList.add(oldBait);
            }
        	
        }
    	
    }
    
    public void updateData(SaveGameData saveGameData) {
        
        // Example: a save score of 120 with savedScore 30 gives 150; a save score of -50 with
        // savedScore 20 gives -30, which the check below clamps to 0.
        score = (saveGameData.getScore() + savedScore);
        if (score < 0) {
            score = 0;
        }
        initBaitIdList = saveGameData.getInitBaitIdList();
        List<Bait> saveGameBaitList = saveGameData.getBaitList();
        if (saveGameBaitList != null) {
        	
            for (Bait bait : saveGameBaitList) {
            	
            	// Skips baits whose id is already owned, so merging the same save twice adds no
            	// duplicates.
            	if (!hasBait(bait)) {
            		
            		addBait(bait);
            		
            	}
            }
            
        }
        
        currentBait = saveGameData.getCurrentBait();
        //Mode 0 is challenge mode
        if (saveGameData.getMode() == SaveGameData.CHALLENGE_MODE) {
        	
            // Logs the values held before they are overwritten.
            Log.i(LOG_TAG,"Update Last Challenge Mode Level: " + lastChallengeLevel + ", " + lastChallengeRound);
        	lastChallengeLevel = saveGameData.getLevel();
        	lastChallengeRound = saveGameData.getRound();
        	
        }
    	
    	
    }
    
    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }
    
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
    
    public int getScore() {
        return score;
    }
    
    public int getSavedScore() {
        return savedScore;
    }
    
    public int getLastChallengeLevel() {
    	
    	return lastChallengeLevel;
    	
    }
    
    public void setLastChallengeLevel(int lastLevel) {
    	
        lastChallengeLevel = lastLevel;
    	
    }
    
    /**
     * On a non-numeric string, the level keeps its previous value and the exception is only
     * logged; the other String setters below behave the same way.
     */
    public void setLastChallengeLevel(String lastLevelString) {
    	try {
    		int lastLevel = Integer.parseInt(lastLevelString);
    		setLastChallengeLevel(lastLevel);
    	} catch (NumberFormatException e) {
    		
            Log.e(LOG_TAG,"Error parsing last challenge level: " + version, e);
    		
    	}
    	
    }
    
    public int getLastChallengeRound() {
    	
    	return lastChallengeRound;
    	
    }
    
    public void setLastChallengeRound(int lastRound) {
    
        lastChallengeRound = lastRound;
    
    }
    
    public void setLastChallengeRound(String lastRoundString) {
    	try {
    		lastChallengeRound = Integer.parseInt(lastRoundString);
    	} catch (NumberFormatException e) {
    		
            Log.e(LOG_TAG,"Error parsing last challenge round: " + version, e);
            
    	}
    }
    
    public String getCurrentBait() {
        return currentBait;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
    
    public void setVersion(String versionString) {
    	try {
    		version = Integer.parseInt(versionString);
    	} catch (NumberFormatException e) {
    		
            Log.e(LOG_TAG,"Error parsing version: " + versionString, e);
            
    	}
    }
    
    public void setScore(int score) {
    	this.score = score;
    }
    
    public void setSavedScore(int savedScore) {
    	this.savedScore = savedScore;
    }
    
    public void setScore(String scoreString) {
    	try {
    		score = Integer.parseInt(scoreString);
    	} catch (NumberFormatException e) {
    		
            Log.e(LOG_TAG,"Error parsing score: " + scoreString, e);
            
    	}
    }
    
    public void setSavedScore(String savedScoreString) {
    	try {
    		savedScore = Integer.parseInt(savedScoreString);
    	} catch (NumberFormatException e) {
    		
            Log.e(LOG_TAG,"Error parsing savedScore: " + savedScoreString, e);
            
    	}
    }
    
    public void setCurrentBait(String baitId) {
        currentBait = baitId;
    }

    /**
     * Returns the internal list itself, so changes made through it change this object.
     */
    public List<Bait> getBaitList() {
        return baitList;
    }
    
    public List<String> getInitBaitIdList() {
        return initBaitIdList;
    }

    public void addBait(Bait baitToAdd) {

    	if (baitList == null) {
        	baitList = new ArrayList<Bait>();
        }
    	
        baitList.add(baitToAdd);
        
    }

    /**
     * Matches by id only, and two null ids count as equal. baitToFind must be non-null because its
     * getId is called whenever the list exists. A null bait list gives false.
     */
    public boolean hasBait(Bait baitToFind) {

    	boolean result = false;
    	
        if (baitList != null) {
        	
        	String idToFind = baitToFind.getId();
        	for (Bait bait : baitList) {
        		
        		String id = bait.getId();
        		if (id == null ? idToFind == null : id.equals(idToFind)) {
        			
        			result = true;
        			break;
        		}
        	}
        	
        }
        
        return result;

        
    }
    
    public void clearBaitList(List<String> initBaitIdList) {
    	
    	baitList.clear();
    	this.initBaitIdList = initBaitIdList;
    	
    }
    
    public boolean isInvalidVersion() {
    	return invalidVersion;
    }
    
    public void setInvalidVersion(boolean invalidVersion) {
    	this.invalidVersion = invalidVersion;
    }

    //Serializes the player data as a comma-separated string
    public String toString() {
        
        // Example output: "FishingPlayerData,2,0,150,30,BAIT1,<now>,3,4,BAIT2,BAIT5,". Every
        // field, including the last, ends with a comma, which parseString relies on.
        StringBuffer gameDataString = new StringBuffer(PLAYER_DATA_START_STRING + ",");
        // Always writes the current format version, not the version field read during parsing.
        gameDataString.append(PLAYER_DATA_VERSION + ",");
        gameDataString.append(getPlayerId() + ",");
        gameDataString.append(getScore() + ",");
        gameDataString.append(getSavedScore() + ",");
        gameDataString.append(getCurrentBait() + ",");
        gameDataString.append(System.currentTimeMillis() + ",");
        gameDataString.append(getLastChallengeLevel() + ",");
        gameDataString.append(getLastChallengeRound() + ",");
        if (baitList != null && baitList.size() > 0) {
        
        	for (Bait bait : baitList) {
        		
        		if(bait != null) {
        		
            		String baitString = bait.getId();
            		// Tutorial baits and null ids are left out, so they never survive a save and
            		// reload.
            		if (baitString != null && !baitString.startsWith("TUTORIAL")) {
            			
            			gameDataString.append(baitString + ",");
            		}
        		}
        	}
 
        } else {
        
        	//If baitlist is empty, use the initBaitIdList

        	List<String> initBaitIdList = getInitBaitIdList();
            if (initBaitIdList != null) {
            	
            	
                for (String baitString : initBaitIdList) {
                	
                	// The init list is used only when no baits are owned; unlike the loop above,
                	// it does not check for null entries.
                	if (!baitString.startsWith("TUTORIAL")) {
                		
                		gameDataString.append(baitString + ",");
                	}
                }
            }
        }
        
        return gameDataString.toString();
        
    }
    
    /**
     * Returns null when parsing fails, which covers a missing header and a version newer than this
     * code supports.
     */
    public static PlayerData parsePlayerDataString(String cloudGameDataString, BaitList baitLibrary) {
    	
    	PlayerData playerData = new PlayerData();
    	boolean success = playerData.parseString(cloudGameDataString, baitLibrary);
    	if (!success) {
    		
    		playerData = null;
    		
    	}
    	
    	return playerData;
    	
    }
    
    public boolean parseString(String gameString, BaitList baitLibrary) {
    	
        // Rejects null input and any string that does not start with the header, leaving this
        // object unchanged.
        if (gameString != null && gameString.startsWith(PLAYER_DATA_START_STRING)) {
            
            int parsePos = 0;
            int tokenPos = 0;
            int version = 0;
            int count = 0;
            
            // parsePos starts at the first comma, so the header token is skipped and count 0 is
            // the version.
            parsePos = gameString.indexOf(',');
            tokenPos = gameString.indexOf(',', parsePos + 1);
            
            // A token is handled only when a comma follows it, so any text after the final comma
            // is ignored. For "FishingPlayerData,2,7,150,0,BAIT1,99,3,4,BAIT2,", counts 0 to 7
            // fill the fields in order, and count 8 handles "BAIT2".
            while (tokenPos >= 0) {
            	
                String dataString = gameString.substring(parsePos + 1, tokenPos);
                if (count == 0) {
                	setVersion(dataString); 
                	// If the version token is not a number, setVersion keeps the previous field
                	// value; on a new instance that is PLAYER_DATA_VERSION, so parsing continues
                	// as version 2.
                	version = getVersion();
                	if (version > PLAYER_DATA_VERSION) {
                		//Invalid version
                		setInvalidVersion(true);
                		// Fields parsed before this point stay set, but the caller receives false.
                		return false;
                	}
                } else if (count == 1) {
                    setPlayerId(dataString);
                } else if (count == 2) {
                	setScore(dataString);
                } else if (count == 3) {
                	setSavedScore(dataString);
                } else if (count == 4) {
                    setCurrentBait(dataString);
                } else if (count == 5) {
                    try {
                    	setTimeStamp(Long.parseLong(dataString));
                    } catch (NumberFormatException e) {
                    	setTimeStamp(0);
                    }
                } else if (version > 1 && count == 6) {
                	setLastChallengeLevel(dataString);
                } else if (version > 1 && count == 7) {
                	setLastChallengeRound(dataString);
                } else if (baitLibrary != null) {
                	// Ids unknown to the library are dropped, as are tutorial baits.
                	Bait bait = baitLibrary.getBait(dataString);
                	
                	if (bait != null) {
                		
                		String baitId = bait.getId();
                		if (baitId != null && !baitId.startsWith("TUTORIAL")) {
                			//Add the bait from the library
                			addBait(bait);
                		}
                	}
                	
                } else {
                	//No bait library: only count the baits
                	baitCount++;
                }
                
                parsePos = tokenPos;
                count++;
                tokenPos = gameString.indexOf(',', parsePos + 1);
                
            }
            
            return true;
            
        } else {
        	
        	return false;
        }
        
    	
    }
    
    /**
     * Meaningful only after parseString ran with a null library; otherwise it stays 0.
     */
    public int getBaitCount() {
    	return this.baitCount;
    }

	

}
