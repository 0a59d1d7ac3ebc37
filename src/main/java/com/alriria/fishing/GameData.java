/*
 * Loads level, bait and challenge definitions once, in the constructor, and hands them out through
 * getters. Levels come from the first source that succeeds, in this order: an sdcard XML file,
 * then either a remote package (its bundled assets or alternate data chosen by Util) or the local
 * assets. Bait and challenges always come from local assets. Any IOException is logged and stops
 * the remaining loads, so any getter may return null.
 */
package com.alriria.fishing;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alriria.fishing.bait.BaitList;
import com.alriria.fishing.bait.BaitParser;
import com.alriria.fishing.challenges.ChallengeParser;
import com.alriria.fishing.challenges.Challenges;
import com.alriria.fishing.levels.LevelParser;
import com.alriria.fishing.levels.Levels;
import com.alriria.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class GameData {
	private static final String LOG_TAG = "GameData";
	
	/**
	 * Asset paths are built as folder/file; for example, game_data/levels.xml.
	 */
	private static final String GAME_DATA_FOLDER = "game_data";
	private static final String LEVEL_DATA_FILE = "levels.xml";
	private static final String BAIT_DATA_FILE = "bait.xml";
	private static final String CHALLENGE_DATA_FILE = "challenges.xml";
	
	private Levels levels;
	private BaitList baitList;
	private Challenges challenges;
	
	/**
	 * remoteContext may be null, which selects the local level assets. packageName is only passed
	 * on to Util for the remote case.
	 */
	public GameData(Context context, Context remoteContext, String packageName) {
		AssetManager assetManager = context.getAssets();
		AssetManager remoteAssetManager = null;
		if (remoteContext != null) {
			remoteAssetManager = remoteContext.getAssets();
		}
		
		try {
			InputStream is;
			
			// Check for the sdcard levels file to override level data
			File sdcardLevelXML = Util.getSDCardLevelFile(context);
			// The sdcard file is read first so that it wins, because the level loaders below
			// assign levels only while it is still null. A SAXException leaves levels null, and
			// the bundled data is then used.
			if (sdcardLevelXML != null) {
				try {
					// Get the document file to parse
					Document document = Util.parseXML(sdcardLevelXML);
					this.levels = LevelParser.parse(document);
				} catch (SAXException e) {
					Log.e(LOG_TAG, "Error Loading Game Data: ", e);
				}
			}
			
			//
			// Load Level Data
			//
			if (remoteContext != null) {
				// Util decides from the remote context and packageName whether to use the remote
				// apk's own assets or alternate remote data.
				if (!Util.useAlternateRemoteAssets(remoteContext, packageName)) {
					// Use the level data bundled in the remote apk's assets
					loadLevelData(remoteAssetManager);
				}
				else {
					// The user has loaded an alternate remote apk, so load alternative asset data
					loadRemoteLevelData(remoteContext, packageName);
				}
			}
			else {
				// No remote apk, use local assets
				loadLevelData(assetManager);
			}
			
			
			//
			// Load the rest of the data
			//
			is = assetManager.open(GAME_DATA_FOLDER + "/" + BAIT_DATA_FILE);
			// All loads share one try block. An IOException from the level load means bait and
			// challenges are never read and stay null.
			if (is != null) {
				baitList = BaitParser.parse(is);
				is.close();
			}
			
			is = assetManager.open(GAME_DATA_FOLDER + "/" + CHALLENGE_DATA_FILE);
			if (is != null) {
				challenges = ChallengeParser.parse(is);
				is.close();
			}
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error Loading Game Data: ", e);
		}
	}
	
	private void loadLevelData(AssetManager assetManager) throws IOException {
		InputStream is;
		
		Log.i(LOG_TAG, "Load Level Data");
		if (assetManager != null) {
			is = assetManager.open(GAME_DATA_FOLDER + "/" + LEVEL_DATA_FILE);
			if (is != null) {
				// Keeps levels already loaded from the sdcard. The stream is still opened and
				// closed either way.
				if (levels == null) {
					this.levels = LevelParser.parse(is);
				}
				is.close();
			}
		}
	}
	
	private void loadRemoteLevelData(Context remoteContext, String packageName) throws IOException {
		InputStream is = Util.getRemoteData(remoteContext, packageName, LEVEL_DATA_FILE);
		// A null stream from Util only logs an error. levels stays as it was: null unless the
		// sdcard file loaded.
		if (is != null) {
			if (levels == null) {
				this.levels = LevelParser.parse(is);
			}
			is.close();
		}
		else {
			Log.e(LOG_TAG, "Failed to load level data");
		}
	}
	
	
	/**
	 * May be null if every level source failed or an IOException stopped loading.
	 */
	public Levels getLevels() {
		return levels;
	}
	
	public BaitList getBaitList() {
		return baitList;
	}
	
	public Challenges getChallenges() {
		return challenges;
	}
}
