/*
 * Holds the settings for one tournament, filled either through setters or from a map of string
 * parameters. The map constructor hands the map to init, which reads each known key and calls the
 * matching setter only when the value is present and valid. A missing, empty or non-positive value
 * therefore keeps the field's default. Getters return the stored values as they are, so callers
 * read the final settings after construction.
 */
package com.alriria.fishing;

import android.util.Log;

import com.alriria.util.Util;

import java.util.HashMap;

public class TournamentInfo {
	private static final String LOG_TAG = "TournamentInfo";
	
	// this is set if the tournament takes place in an expansion location package
	private String expansionPackage = null;
	/**
	 * Replaced only when a positive "location_number" is given; otherwise it stays 1.
	 */
	private int location = 1;
	/**
	 * Milliseconds; 5*60*1000 = 300000.
	 */
	private long tournamentLength = 5*60*1000; // 5 minutes
	private long chumCount = 0;
	private long repellentCount = 0;
	
	private String rodId = "rod_standard_rod";
	
	// bait ids taken from the comma-separated "bait" parameter
	private String[] baitList;
	
	// a bait id (or null)
	private String startingBait = null;
	
	private boolean paidTournament = false;

	/**
	 * Keeps every default, leaving the bait list null.
	 */
	public TournamentInfo() {};
	
	public TournamentInfo(HashMap<String, String> tournamentParams) {
		init(tournamentParams);
	}
	
	/**
	 * A null map leaves all defaults in place.
	 */
	private void init(HashMap<String, String> tournamentParams) {
		if(tournamentParams != null) {
			String t = tournamentParams.get("time_limit_seconds");
			Log.i(LOG_TAG, "Time Limit String: " + t);
			try {
				// Long.valueOf throws NumberFormatException for a missing key as well as for text
				// like "abc", so both cases land in the catch and keep the default length.
				long limit = Long.valueOf(tournamentParams.get("time_limit_seconds"));
				if(limit > 0) {
					Log.i(LOG_TAG, "Set Tournament Length: " + limit);
					// Converts seconds to milliseconds, e.g. "90" becomes 90000.
					setTournamentLength(1000 * limit);
				}
			} catch (NumberFormatException e) {
				Log.e(LOG_TAG, "Number format exception parsing tournament time limit: " + t, e);
			}
			
			String pkg = tournamentParams.get("location_package");
			
			if(pkg != null && pkg.length() > 0)
				setExpansionPackage(pkg);
			
			int locationNumber = Util.stringToInt(tournamentParams.get("location_number"));
			if(locationNumber > 0)
				setLocation(locationNumber);
			
			String baitListStr = tournamentParams.get("bait");
			if(baitListStr != null && baitListStr.length() > 0) {
				// split keeps inner empty entries, drops trailing ones and does not trim: "a,,b,"
				// gives ["a","","b"] and "a, b" gives ["a"," b"].
				String[] baits = baitListStr.split(",");
	        	
				setBaitList(baits);
			}
			
			String startingBaitStr = tournamentParams.get("starting_bait");
			if(startingBaitStr != null && startingBaitStr.length() > 0) {
				setStartingBait(startingBaitStr);
			}
			
			int chumCount = Util.stringToInt(tournamentParams.get("chum"));
			Log.i(LOG_TAG, "Tournament Chum Count: " + chumCount);
			if(chumCount > 0) setChumCount(chumCount);
			
			int repellent = Util.stringToInt(tournamentParams.get("repellent"));
			if(repellent > 0) setRepellentCount(repellent);
			
			String roid = tournamentParams.get("rod");
			if(roid != null && roid.length() > 0) setRod(roid);
			
			// Unlike the other keys, this is assigned whenever the map is non-null, with false
			// passed as the fallback.
			paidTournament = Util.stringToBoolean(tournamentParams.get("paid"), false);
			
		}
	}
	
	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public String getExpansionPackage() {
		return expansionPackage;
	}

	public void setExpansionPackage(String expansionPackage) {
		this.expansionPackage = expansionPackage;
	}
	
	public long getTournamentLength() {
		return tournamentLength;
	}
	public void setTournamentLength(long tournamentLength) {
		this.tournamentLength = tournamentLength;
	}
	public long getChumCount() {
		return chumCount;
	}
	public void setChumCount(long chumCount) {
		this.chumCount = chumCount;
	}
	public long getRepellentCount() {
		return repellentCount;
	}
	public void setRepellentCount(long repellentCount) {
		this.repellentCount = repellentCount;
	}

	public String getRod() {
		return rodId;
	}

	public void setRod(String rodId) {
		this.rodId = rodId;
	}

	/**
	 * Stores the array reference as given, so later changes to the caller's array show up here.
	 */
	public void setBaitList(String[] baitList) {
		this.baitList = baitList;
	}

	public String[] getBaitList() {
		return baitList;
	}
	
	public void setStartingBait(String startingBait) {
		this.startingBait = startingBait;
	}

	public String getStartingBait() {
		return startingBait;
	}

	public void setPaidTournament(boolean paidTournament) {
		this.paidTournament = paidTournament;
	}

	public boolean isPaidTournament() {
		return paidTournament;
	}
}
