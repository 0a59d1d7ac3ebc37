package com.alriria.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alriria.actioncredits.DBBackup;
import com.alriria.actioncredits.display.ActionCreditsUpdateDialog;
import com.alriria.actioncredits.display.NeedActionCreditsDialog;
import com.alriria.adcontrol.AdNetworkController;
import com.alriria.appcontrol.ActiveInstallOffers;
import com.alriria.appcontrol.AppControl;
import com.alriria.display.dialog.UpgradePromptDialog;
import com.alriria.engine.opengl.ResourceLoader;
import com.alriria.fishing.CompassCalibrationDialog;
import com.alriria.fishing.EndOfBDFLMessageDialog;
import com.alriria.fishing.EndOfBNFLMessageDialog;
import com.alriria.fishing.EndOfBRFLMessageDialog;
import com.alriria.fishing.EndOfGameMessageDialog;
import com.alriria.fishing.ExitConfirmDialog;
import com.alriria.fishing.FishingConfirmDialog;
import com.alriria.fishing.FishingMessagePopup;
import com.alriria.fishing.FishingPopup;
import com.alriria.fishing.InfoMessageDialog;
import com.alriria.fishing.LoadGameScreen;
import com.alriria.fishing.PlayerData;
import com.alriria.fishing.SaveGameData;
import com.alriria.fishing.TitleScreen;
import com.alriria.fishing.TryBDFMessageDialog;
import com.alriria.fishing.TryBNFMessageDialog;
import com.alriria.fishing.TryBRFMessageDialog;
import com.alriria.fishing.TutorialWarningDialog;
import com.alriria.fishing.WelcomeScreenDialog;
import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BaitList;
import com.alriria.fishing.bait.BaitParser;
import com.alriria.fishing.help.InGameHelp;
import com.alriria.fishing.rods.RodList;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The program's static helpers: conversions, files and XML, preferences, saved games,
 * packages and markets, dialogs and analytics.
 */
public class Util {

	// ---- Text, numbers and bytes ----

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/** An empty or malformed value reads as 0. */
	public static int stringToInt(String value) {
		try {
			return isEmpty(value) ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static long stringToLong(String value) {
		try {
			return isEmpty(value) ? 0 : Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static float stringToFloat(String value) {
		try {
			return isEmpty(value) ? 0.0f : Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return 0.0f;
		}
	}

	public static boolean stringToBoolean(String value) {
		return stringToBoolean(value, false);
	}

	public static boolean stringToBoolean(String value, boolean defaultValue) {
		return isEmpty(value) ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public static byte[] getIntBytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	public static int getIntFromBytes(byte[] bytes) {
		return ((bytes[0] & 0xFF) << 24) | ((bytes[1] & 0xFF) << 16) | ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF);
	}

	public static byte[] getShortBytes(short value) {
		return new byte[] { (byte) (value >>> 8), (byte) value };
	}

	public static short getShortFromBytes(byte[] bytes) {
		return (short) (((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
	}

	public static byte[] parseHexString(String hex) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}

	public static String convertStreamToString(InputStream input) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = input.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toString("UTF-8");
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	// ---- Math and time ----

	public static float degreesToRadians(float degrees) {
		return (float) Math.toRadians(degrees);
	}

	public static float radiansToDegrees(float radians) {
		return (float) Math.toDegrees(radians);
	}

	public static long nsToMs(long ns) {
		return ns / 1000000L;
	}

	public static long getCurrentTimestamp() {
		return System.currentTimeMillis();
	}

	/** Milliseconds as "m:ss". */
	public static String getTimeString(long ms) {
		long seconds = ms / 1000;
		return (seconds / 60) + ":" + String.format("%02d", seconds % 60);
	}

	public static String generateUniqueId() {
		return UUID.randomUUID().toString();
	}

	/** Days counted through the years, so that it grows from day to day. */
	public static int calcDayNumber() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.YEAR) * 366 + now.get(Calendar.DAY_OF_YEAR);
	}

	public static int calcMonthNumber() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
	}

	// ---- File names and XML ----

	public static String getFileExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}

	public static String removeFileExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? fileName : fileName.substring(0, dot);
	}

	public static String removeFilePath(String fileName) {
		return fileName.substring(fileName.lastIndexOf('/') + 1);
	}

	public static String replaceFileExtension(String fileName, String extension) {
		return removeFileExtension(fileName) + "." + extension;
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	/** The whole file; null when there is none or it can't be read. */
	private static byte[] readFile(File file) {
		if (!file.exists()) {
			return null;
		}
		InputStream input = null;
		try {
			input = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			new DataInputStream(input).readFully(data);
			return data;
		} catch (IOException e) {
			Log.e(LOG_TAG, "Can't read " + file, e);
			return null;
		} finally {
			closeQuietly(input);
		}
	}

	public static Document parseXML(InputStream input) throws IOException, SAXException {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			return builder.parse(input);
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
	}

	public static Document parseXML(File file) throws IOException, SAXException {
		InputStream input = new FileInputStream(file);
		try {
			return parseXML(input);
		} finally {
			closeQuietly(input);
		}
	}

	// ==== Preferences, counters, saved games, game data, packages and markets ====

	private static final String LOG_TAG = "Util";

	private static final String BAIT_DATA_FILE = "game_data/bait.xml";
	private static final String ROD_DATA_FILE = "game_data/rods.xml";
	private static final String SAVE_GAME_FOLDER = "games";
	private static final String SAVE_GAME_EXTENSION = ".sav";
	private static final String TRIAL_GAME_EXTENSION = ".tsg";
	private static final String LAST_TRIAL_GAME_PLAYED_FILE = "lastTrialGamePlayed.tsg";
	private static final String SD_CARD_LEVEL_FILE = "levels.xml";
	private static final String FULL_VERSION_SUFFIX = "full";
	private static final String AMAZON_INSTALLER = "com.amazon.venezia";

	private static final int LAST_FREE_LOCATION = 1;
	private static final int CURRENT_EULA_VERSION = 1;

	// Preferences shared by every game, with their keys
	private static final String PLAYER_DATA = "PlayerData";
	private static final String LAST_GAME_PLAYED = "LastGamePlayed";
	private static final String PLAY_COUNT = "PlayCount";
	private static final String FIRST_INSTALLED_VERSION = "FirstInstalledVersion";
	private static final String CURRENT_VERSION = "CurrentVersion";
	private static final String LAST_VERSION = "LastVersion";
	private static final String WELCOME_SCREEN_VIEWED = "WelcomeScreenViewed";
	private static final String TUTORIAL_WARNING_VIEWED = "TutorialWarningViewed";
	private static final String COMPASS_CALIBRATION_VIEWED = "CompassCalibrationViewed";
	private static final String NEW_FEATURES_VERSION_VIEWED = "NewFeaturesVersionViewed";
	private static final String EULA_VERSION_SIGNED = "EulaVersionSigned";
	private static final String BAIT_SHOP_EXPANSION_WARNING_VIEWED = "BaitShopExpansionWarningViewed";
	private static final String INSTALL_RECORDED = "InstallRecorded";
	private static final String TRIAL_INSTALL_RECORDED = "TrialInstallRecorded";
	private static final String TRIAL_INFO = "TrialInfo";
	private static final String SELECTED_PURCHASE_FULL_VERSION = "SelectedPurchaseFullVersion";
	private static final String PURCHASE_REQUEST_COUNT = "PurchaseRequestCount";
	private static final String HEYZAP_COUNT = "HeyzapCount";
	private static final String DAY_COUNT = "DayCount";
	private static final String MONTH_COUNT = "MonthCount";
	private static final String LAST_DAY_NUMBER = "LastDayNumber";
	private static final String LAST_MONTH_NUMBER = "LastMonthNumber";

	// Preferences of one location package (see getLocationPreferences), with their keys
	private static final String CURRENT_GAME = "CurrentGame";
	private static final String CURRENT_GAME_DATA = "CurrentGameData";
	private static final String BACKUP = "Backup";
	private static final String LAST_LOCATION_PURCHASED = "LastLocationPurchased";

	// The fields of a saved game
	private static final String VERSION_FIELD = "version";
	private static final String STATE_FIELD = "state";
	private static final String MODE_FIELD = "mode";
	private static final String LEVEL_FIELD = "level";
	private static final String LEVEL_NAME_FIELD = "levelName";
	private static final String ROUND_FIELD = "round";
	private static final String SCORE_FIELD = "score";
	private static final String LOCATION_SCORE_FIELD = "locationScore";
	private static final String ROUND_SCORE_FIELD = "roundScore";
	private static final String CURRENT_BAIT_FIELD = "currentBait";
	private static final String BAIT_FIELD = "bait";
	private static final String TIME_STAMP_FIELD = "timeStamp";
	private static final String MIN_GAME_VERSION_FIELD = "minGameVersion";
	private static final String MIN_GAME_VERSION_TEXT_FIELD = "minGameVersionText";
	private static final String LOCATION_PACKAGE_FIELD = "locationPackage";
	private static final String PLAYER_DATA_FIELD = "playerData";

	// ---- Preferences and counters ----

	/**
	 * The name of a location package's preferences: the lite and full editions of an expansion
	 * share them, and the base game's are named SaveGameData.DEFAULT_LOCATION_PACKAGE.
	 */
	public static String getLocationPreferences(String packageName) {
		return packageName == null ? SaveGameData.DEFAULT_LOCATION_PACKAGE : getPackageRoot(packageName);
	}

	private static SharedPreferences getLocationSettings(Context context, String packageName) {
		return context.getSharedPreferences(getLocationPreferences(packageName), Context.MODE_PRIVATE);
	}

	public static boolean getBooleanProperty(Context context, String property, boolean defaultValue) {
		return AppSettings.getBooleanSetting(context, property, defaultValue);
	}

	public static void setBooleanProperty(Context context, String property, boolean value) {
		AppSettings.setSetting(context, property, value);
	}

	public static boolean getWelcomeScreenViewed(Context context) {
		return getBooleanProperty(context, WELCOME_SCREEN_VIEWED, false);
	}

	public static void setWelcomeScreenViewed(Context context, boolean viewed) {
		setBooleanProperty(context, WELCOME_SCREEN_VIEWED, viewed);
	}

	public static boolean getTutorialWarningViewed(Context context) {
		return getBooleanProperty(context, TUTORIAL_WARNING_VIEWED, false);
	}

	public static void setTutorialWarningViewed(Context context, boolean viewed) {
		setBooleanProperty(context, TUTORIAL_WARNING_VIEWED, viewed);
	}

	public static boolean getCompassCalibrationViewed(Context context) {
		return getBooleanProperty(context, COMPASS_CALIBRATION_VIEWED, false);
	}

	public static void setCompassCalibrationViewed(Context context, boolean viewed) {
		setBooleanProperty(context, COMPASS_CALIBRATION_VIEWED, viewed);
	}

	public static boolean getBaitShopExpansionWarningViewed(Context context) {
		return getBooleanProperty(context, BAIT_SHOP_EXPANSION_WARNING_VIEWED, false);
	}

	public static void setBaitShopExpansionWarningViewed(Context context, boolean viewed) {
		setBooleanProperty(context, BAIT_SHOP_EXPANSION_WARNING_VIEWED, viewed);
	}

	public static int getNewFeaturesVersionViewed(Context context) {
		return AppSettings.getIntSetting(context, NEW_FEATURES_VERSION_VIEWED);
	}

	public static void setNewFeaturesVersionViewed(Context context, int version) {
		AppSettings.setSetting(context, NEW_FEATURES_VERSION_VIEWED, version);
	}

	public static int getCurrentEulaVersion(Context context) {
		return CURRENT_EULA_VERSION;
	}

	public static int getEulaVersionSigned(Context context) {
		return AppSettings.getIntSetting(context, EULA_VERSION_SIGNED);
	}

	public static void setEulaVersionSigned(Context context, int version) {
		AppSettings.setSetting(context, EULA_VERSION_SIGNED, version);
	}

	// Whether an expansion's install was reported: BNF night, BDF dino, BRF river; L the lite edition
	public static boolean getBNFInstallRecorded(Context context) {
		return getBooleanProperty(context, "BNF" + INSTALL_RECORDED, false);
	}

	public static void setBNFInstallRecorded(Context context, boolean recorded) {
		setBooleanProperty(context, "BNF" + INSTALL_RECORDED, recorded);
	}

	public static boolean getBNFLInstallRecorded(Context context) {
		return getBooleanProperty(context, "BNFL" + INSTALL_RECORDED, false);
	}

	public static void setBNFLInstallRecorded(Context context, boolean recorded) {
		setBooleanProperty(context, "BNFL" + INSTALL_RECORDED, recorded);
	}

	public static boolean getBDFInstallRecorded(Context context) {
		return getBooleanProperty(context, "BDF" + INSTALL_RECORDED, false);
	}

	public static void setBDFInstallRecorded(Context context, boolean recorded) {
		setBooleanProperty(context, "BDF" + INSTALL_RECORDED, recorded);
	}

	public static boolean getBDFLInstallRecorded(Context context) {
		return getBooleanProperty(context, "BDFL" + INSTALL_RECORDED, false);
	}

	public static void setBDFLInstallRecorded(Context context, boolean recorded) {
		setBooleanProperty(context, "BDFL" + INSTALL_RECORDED, recorded);
	}

	public static boolean getBRFInstallRecorded(Context context) {
		return getBooleanProperty(context, "BRF" + INSTALL_RECORDED, false);
	}

	public static void setBRFInstallRecorded(Context context, boolean recorded) {
		setBooleanProperty(context, "BRF" + INSTALL_RECORDED, recorded);
	}

	public static boolean getBRFLInstallRecorded(Context context) {
		return getBooleanProperty(context, "BRFL" + INSTALL_RECORDED, false);
	}

	public static void setBRFLInstallRecorded(Context context, boolean recorded) {
		setBooleanProperty(context, "BRFL" + INSTALL_RECORDED, recorded);
	}

	public static int getPlayCount(Context context) {
		return AppSettings.getIntSetting(context, PLAY_COUNT);
	}

	/** Counts a game started, resumed or loaded, and reports the new count. */
	public static void incrementPlayCount(Context context, GoogleAnalyticsTracker analytics, String packageName) {
		int playCount = getPlayCount(context) + 1;
		AppSettings.setSetting(context, PLAY_COUNT, playCount);
		recordAnalytics(analytics, "Play Count", packageName, playCount);
	}

	public static int getHeyzapCount(Context context) {
		return AppSettings.getIntSetting(context, HEYZAP_COUNT);
	}

	public static void setHeyzapCount(Context context, int count) {
		AppSettings.setSetting(context, HEYZAP_COUNT, count);
	}

	public static int getDayCount(Context context) {
		return AppSettings.getIntSetting(context, DAY_COUNT);
	}

	public static void setDayCount(Context context, int count) {
		AppSettings.setSetting(context, DAY_COUNT, count);
	}

	public static int getMonthCount(Context context) {
		return AppSettings.getIntSetting(context, MONTH_COUNT);
	}

	public static void setMonthCount(Context context, int count) {
		AppSettings.setSetting(context, MONTH_COUNT, count);
	}

	public static int getLastDayNumber(Context context) {
		return AppSettings.getIntSetting(context, LAST_DAY_NUMBER);
	}

	public static void setLastDayNumber(Context context, int dayNumber) {
		AppSettings.setSetting(context, LAST_DAY_NUMBER, dayNumber);
	}

	public static int getLastMonthNumber(Context context) {
		return AppSettings.getIntSetting(context, LAST_MONTH_NUMBER);
	}

	public static void setLastMonthNumber(Context context, int monthNumber) {
		AppSettings.setSetting(context, LAST_MONTH_NUMBER, monthNumber);
	}

	// ---- Versions ----

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// an app always finds its own package
			throw new IllegalStateException(e);
		}
	}

	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** The version code of the first run, stored on the first call. */
	public static int getFirstInstalledVersion(Context context) {
		if (!isfirstInstallSet(context)) {
			AppSettings.setSetting(context, FIRST_INSTALLED_VERSION, getVersionCode(context));
		}
		return AppSettings.getIntSetting(context, FIRST_INSTALLED_VERSION);
	}

	public static boolean isfirstInstallSet(Context context) {
		return AppSettings.getIntSetting(context, FIRST_INSTALLED_VERSION, -1) != -1;
	}

	/** The version name of the last run; empty before the first. */
	public static String getCurrentVersion(Context context) {
		return AppSettings.getStringSetting(context, CURRENT_VERSION, "");
	}

	public static void setCurrentVersion(Context context, String versionName) {
		AppSettings.setSetting(context, CURRENT_VERSION, versionName);
	}

	public static void setLastVersion(Context context, String versionName) {
		AppSettings.setSetting(context, LAST_VERSION, versionName);
	}

	// ---- Lite and full versions, trial records ----

	/** A package name ending in "full" is a full edition; any other is lite. */
	public static boolean isFullVersion(String packageName) {
		return packageName.endsWith(FULL_VERSION_SUFFIX);
	}

	public static int getLastFreeLocation() {
		return LAST_FREE_LOCATION;
	}

	public static int getMaxLevel(Context remoteContext, String packageName) {
		return LoadGameScreen.MAX_LEVEL;
	}

	/**
	 * The last location bought in a game (the expansion's, or with none this app's). The free
	 * location counts as bought; a full edition has them all.
	 */
	public static int getLastLocationPurchased(Context context, Context remoteContext, String packageName) {
		if (isFullVersion(packageName != null ? packageName : context.getPackageName())) {
			return getMaxLevel(remoteContext, packageName);
		}
		return getLocationSettings(context, packageName).getInt(LAST_LOCATION_PURCHASED, getLastFreeLocation());
	}

	public static void setLastLocationPurchased(Context context, String packageName, int level) {
		getLocationSettings(context, packageName).edit().putInt(LAST_LOCATION_PURCHASED, level).commit();
	}

	/** The last level the package's challenge mode has reached; the locations up to it are open. */
	public static int getLastUnlockedLevel(Context context, Context remoteContext, String packageName) {
		return loadCurrentGame(context, remoteContext, null, packageName, false, true, false)
			.getPlayerData().getLastChallengeLevel();
	}

	public static int getLastUnlockedLevel(Context context, Context remoteContext, String packageName,
			BaitList baitLibrary, GoogleAnalyticsTracker analytics) {
		return getLastUnlockedLevel(context, remoteContext, packageName);
	}

	public static void setTrialInstallRecorded(Context context, boolean recorded) {
		setBooleanProperty(context, TRIAL_INSTALL_RECORDED, recorded);
	}

	/** Where the player last met the offer of the full version; null before any. */
	public static String getBSFTrialInfo(Context context) {
		return AppSettings.getStringSetting(context, TRIAL_INFO, null);
	}

	public static void saveBSFTrialInfo(String trialInfo, Context context) {
		AppSettings.setSetting(context, TRIAL_INFO, trialInfo);
	}

	public static boolean getSelectedPurchaseFullVersion(Context context) {
		return getBooleanProperty(context, SELECTED_PURCHASE_FULL_VERSION, false);
	}

	public static void setSelectedPurchaseFullVersion(Context context, boolean selected) {
		setBooleanProperty(context, SELECTED_PURCHASE_FULL_VERSION, selected);
	}

	public static boolean getSelectedPurchaseExpansionFullVersion(Context context, String packageName) {
		return getBooleanProperty(context, SELECTED_PURCHASE_FULL_VERSION + packageName, false);
	}

	public static void setSelectedPurchaseExpansionFullVersion(Context context, String packageName, boolean selected) {
		setBooleanProperty(context, SELECTED_PURCHASE_FULL_VERSION + packageName, selected);
	}

	public static void incrementPurchaseReqCount(Context context) {
		AppSettings.setSetting(context, PURCHASE_REQUEST_COUNT, AppSettings.getIntSetting(context, PURCHASE_REQUEST_COUNT) + 1);
	}

	/** Whether an earlier install left its last game played on the SD card. */
	public static boolean lastTrialGameExists(Context context) {
		return fileExists(getAppDir(context) + "/" + LAST_TRIAL_GAME_PLAYED_FILE);
	}

	// ---- Saved games ----

	/** The folder of saved games and of an SD-card level file; it exists once a game is saved. */
	public static String getAppDir(Context context) {
		return context.getExternalFilesDir(null) + "/" + SAVE_GAME_FOLDER;
	}

	/** A level file on the SD card, which overrides the level data; null when there is none. */
	public static File getSDCardLevelFile(Context context) {
		File levelFile = new File(getAppDir(context), SD_CARD_LEVEL_FILE);
		return levelFile.exists() ? levelFile : null;
	}

	/** A saved game's file: its name with ".sav", or a trial game's name as it is. */
	private static File getSaveGameFile(Context context, String name) {
		return new File(getAppDir(context), name.endsWith(TRIAL_GAME_EXTENSION) ? name : name + SAVE_GAME_EXTENSION);
	}

	/**
	 * The save format: SaveGameData's fields as properties, the player data in PlayerData's own
	 * format. The name is the file's.
	 */
	private static String formatSaveGame(SaveGameData game) {
		Properties fields = new Properties();
		fields.setProperty(VERSION_FIELD, Integer.toString(game.getVersion()));
		fields.setProperty(STATE_FIELD, game.getGameStateString());
		fields.setProperty(MODE_FIELD, Integer.toString(game.getMode()));
		fields.setProperty(LEVEL_FIELD, Integer.toString(game.getLevel()));
		fields.setProperty(LEVEL_NAME_FIELD, game.getLevelName());
		fields.setProperty(ROUND_FIELD, Integer.toString(game.getRound()));
		fields.setProperty(SCORE_FIELD, Integer.toString(game.getScore()));
		fields.setProperty(LOCATION_SCORE_FIELD, Integer.toString(game.getLocationScore()));
		fields.setProperty(ROUND_SCORE_FIELD, Integer.toString(game.getRoundScore()));
		fields.setProperty(TIME_STAMP_FIELD, Long.toString(game.getTimeStamp()));
		fields.setProperty(MIN_GAME_VERSION_FIELD, Integer.toString(game.getMinGameVersion()));
		fields.setProperty(MIN_GAME_VERSION_TEXT_FIELD, game.getMinGameVersionText());
		fields.setProperty(CURRENT_BAIT_FIELD, game.getCurrentBait());
		if (game.getLocationPackage() != null) {
			fields.setProperty(LOCATION_PACKAGE_FIELD, game.getLocationPackage());
		}
		StringBuilder baitIds = new StringBuilder();
		for (Bait bait : game.getBaitList()) {
			baitIds.append(bait.getId()).append(',');
		}
		fields.setProperty(BAIT_FIELD, baitIds.toString());
		fields.setProperty(PLAYER_DATA_FIELD, game.getPlayerData().toString());
		StringWriter text = new StringWriter();
		try {
			fields.store(text, null);
		} catch (IOException e) {
			// a StringWriter throws none
		}
		return text.toString();
	}

	/**
	 * Null when the text holds no saved game. A game of a newer save version is marked invalid.
	 * Its baits are looked up in the bait library, and without loadPlayerData its player data is
	 * left out.
	 */
	private static SaveGameData parseSaveGame(String text, BaitList baitLibrary, boolean loadPlayerData) {
		Properties fields = new Properties();
		try {
			fields.load(new StringReader(text));
		} catch (IOException e) {
			return null;
		}
		if (fields.getProperty(VERSION_FIELD) == null) {
			return null;
		}
		SaveGameData game = new SaveGameData();
		int currentVersion = game.getVersion();
		game.setVersion(fields.getProperty(VERSION_FIELD));
		game.setInvalidVersion(game.getVersion() > currentVersion);
		game.setGameState(fields.getProperty(STATE_FIELD, ""));
		game.setMode(fields.getProperty(MODE_FIELD));
		game.setLevel(fields.getProperty(LEVEL_FIELD));
		game.setLevelName(fields.getProperty(LEVEL_NAME_FIELD, ""));
		game.setRound(fields.getProperty(ROUND_FIELD));
		game.setScore(fields.getProperty(SCORE_FIELD));
		game.setLocationScore(fields.getProperty(LOCATION_SCORE_FIELD));
		game.setRoundScore(fields.getProperty(ROUND_SCORE_FIELD));
		game.setTimeStamp(stringToLong(fields.getProperty(TIME_STAMP_FIELD)));
		game.setMinGameVersion(stringToInt(fields.getProperty(MIN_GAME_VERSION_FIELD)));
		game.setMinGameVersionText(fields.getProperty(MIN_GAME_VERSION_TEXT_FIELD));
		game.setCurrentBait(fields.getProperty(CURRENT_BAIT_FIELD));
		game.setLocationPackage(fields.getProperty(LOCATION_PACKAGE_FIELD));
		if (baitLibrary != null) {
			for (String baitId : fields.getProperty(BAIT_FIELD, "").split(",")) {
				game.addBait(baitLibrary.getBait(baitId));
			}
		}
		if (loadPlayerData) {
			PlayerData playerData = PlayerData.parsePlayerDataString(fields.getProperty(PLAYER_DATA_FIELD), baitLibrary);
			if (playerData != null) {
				game.setPlayerData(playerData);
			}
		}
		return game;
	}

	/** Saves the game under its name; false when the file can't be written. */
	public static boolean saveGame(String name, SaveGameData game, Context context) {
		game.setSaveGameName(name);
		game.setTimeStamp(getCurrentTimestamp());
		File file = getSaveGameFile(context, name);
		file.getParentFile().mkdirs();
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			writer.write(formatSaveGame(game));
			writer.close();
			return true;
		} catch (IOException e) {
			Log.e(LOG_TAG, "Can't save " + file, e);
			closeQuietly(writer);
			return false;
		}
	}

	public static SaveGameData loadGame(String name, BaitList baitLibrary, Context context) {
		return loadGame(name, baitLibrary, context, true);
	}

	/**
	 * A saved game by name, or a trial game by file name; null when there is none. Without
	 * loadPlayerData the player data saved with it is left out.
	 */
	public static SaveGameData loadGame(String name, BaitList baitLibrary, Context context, boolean loadPlayerData) {
		File file = getSaveGameFile(context, name);
		InputStream input = null;
		try {
			input = new FileInputStream(file);
			SaveGameData game = parseSaveGame(convertStreamToString(input), baitLibrary, loadPlayerData);
			if (game != null) {
				game.setSaveGameName(removeFileExtension(file.getName()));
			}
			return game;
		} catch (IOException e) {
			Log.i(LOG_TAG, "No saved game " + file);
			return null;
		} finally {
			closeQuietly(input);
		}
	}

	/** The games the player saved, in no particular order. */
	public static ArrayList<SaveGameData> loadAllGames(Context context) {
		ArrayList<SaveGameData> games = new ArrayList<SaveGameData>();
		File[] files = new File(getAppDir(context)).listFiles();
		if (files != null) {
			BaitList baitLibrary = loadBaitData(context);
			for (File file : files) {
				if (file.getName().endsWith(SAVE_GAME_EXTENSION)) {
					SaveGameData game = loadGame(removeFileExtension(file.getName()), baitLibrary, context);
					if (game != null) {
						games.add(game);
					}
				}
			}
		}
		return games;
	}

	public static void deleteGame(String name, Context context) {
		getSaveGameFile(context, name).delete();
	}

	/**
	 * Renames a saved game and shows the new name in its list. A name another game has is refused.
	 */
	public static void renameGame(String oldName, String newName, SaveGameData game, ListView listView,
			ArrayAdapter<SaveGameData> adapter, Context context) {
		File newFile = getSaveGameFile(context, newName);
		if (!newFile.exists() && getSaveGameFile(context, oldName).renameTo(newFile)) {
			game.setSaveGameName(newName);
			adapter.notifyDataSetChanged();
			listView.invalidate();
		} else {
			Log.e(LOG_TAG, "Can't rename " + oldName + " to " + newName);
		}
	}

	/** The package's current game as saved; empty when it has none. */
	public static String getCurrentSaveGameData(Context context, String packageName) {
		return getLocationSettings(context, packageName).getString(CURRENT_GAME, "");
	}

	/** The state of the package's round in play (time left, challenge, fish); empty when none. */
	public static String getCurrentGameData(Context context, String packageName) {
		return getLocationSettings(context, packageName).getString(CURRENT_GAME_DATA, "");
	}

	public static void clearCurrentGameData(Context context, String packageName) {
		getLocationSettings(context, packageName).edit().remove(CURRENT_GAME_DATA).commit();
	}

	/**
	 * The package's current game, or with newIfNone a new game at level 1 when it has none. With
	 * playerData the player's money and lures, which every package's game shares, are merged into
	 * it; without mergePlayerData the player's data is set as stored instead, its lures counted
	 * rather than looked up.
	 */
	public static SaveGameData loadCurrentGame(Context context, Context remoteContext, BaitList baitLibrary,
			String packageName, boolean playerData, boolean newIfNone, boolean mergePlayerData) {
		SaveGameData game = parseSaveGame(getCurrentSaveGameData(context, packageName), baitLibrary, true);
		if (game == null && newIfNone) {
			game = new SaveGameData(1, packageName, null);
			game.setGameState("0");
		}
		if (game != null && playerData) {
			PlayerData player = getStoredPlayerData(context, mergePlayerData ? baitLibrary : null);
			if (player != null) {
				if (mergePlayerData) {
					game.mergePlayerData(player);
				} else {
					game.setPlayerData(player);
				}
			}
		}
		return game;
	}

	/** The money and lures every package's game shares; null before the first game is saved. */
	private static PlayerData getStoredPlayerData(Context context, BaitList baitLibrary) {
		return PlayerData.parsePlayerDataString(AppSettings.getStringSetting(context, PLAYER_DATA, null), baitLibrary);
	}

	public static void saveCurrentGame(Context context, SaveGameData game, boolean newLevel) {
		saveCurrentGame(context, game, newLevel, true);
	}

	/**
	 * Makes the game its location package's current game. newLevel drops the round in play of the
	 * game it replaces; updatePlayerData stores the money and lures the game leaves the player.
	 */
	public static void saveCurrentGame(Context context, SaveGameData game, boolean newLevel, boolean updatePlayerData) {
		String packageName = game.getLocationPackage();
		if (newLevel) {
			clearCurrentGameData(context, packageName);
		}
		if (updatePlayerData) {
			PlayerData playerData = game.getPlayerData();
			playerData.updateData(game);
			AppSettings.setSetting(context, PLAYER_DATA, playerData.toString());
		}
		getLocationSettings(context, packageName).edit().putString(CURRENT_GAME, formatSaveGame(game)).commit();
	}

	/**
	 * Starts a new game as the package's current game, with the player's money and lures.
	 * Challenge mode goes on from the package's last challenge level and round; the other modes
	 * start the chosen location at round 1. From scratch, or for a new player, the player starts
	 * over with no money and the lures that cost nothing (with testBait, every lure).
	 */
	public static void startNewGame(Context context, Context remoteContext, BaitList baitLibrary, String packageName,
			int gameMode, int location, boolean startFromScratch, boolean testBait) {
		SaveGameData game = loadCurrentGame(context, remoteContext, baitLibrary, packageName, false, true, false);
		PlayerData progress = game.getPlayerData();
		PlayerData player = getStoredPlayerData(context, baitLibrary);
		if (startFromScratch || player == null) {
			player = new PlayerData(0, getFreeBait(baitLibrary, testBait));
			progress.setLastChallengeLevel(1);
			progress.setLastChallengeRound(1);
		}
		game.replacePlayerData(player);
		if (gameMode == SaveGameData.CHALLENGE_MODE) {
			game.setLevel(progress.getLastChallengeLevel());
			game.setRound(progress.getLastChallengeRound());
		} else {
			game.setLevel(location);
			game.setRound(1);
		}
		game.setMode(gameMode);
		game.setLocationScore(0);
		game.setRoundScore(0);
		game.setGameState("0");
		saveCurrentGame(context, game, true);
	}

	/** The lures a new player starts with: those that cost nothing (with testBait, every lure). */
	private static List<Bait> getFreeBait(BaitList baitLibrary, boolean testBait) {
		List<Bait> freeBait = new ArrayList<Bait>();
		for (Bait bait : baitLibrary.getBaitList()) {
			if (bait.getCost() == 0 || testBait) {
				freeBait.add(bait);
			}
		}
		return freeBait;
	}

	/**
	 * The tutorial is a game at level 0 of the base game with the player's money and lures (a new
	 * player's, for one who has none yet); it leaves the player's data as it is.
	 */
	public static void startTutorial(Context context) {
		BaitList baitLibrary = loadBaitData(context);
		PlayerData player = getStoredPlayerData(context, baitLibrary);
		SaveGameData tutorial = new SaveGameData(0, null, null);
		tutorial.replacePlayerData(player != null ? player : new PlayerData(0, getFreeBait(baitLibrary, false)));
		tutorial.setGameState("0");
		saveCurrentGame(context, tutorial, true, false);
	}

	/** Keeps the package's current game and its round in play aside, for restoreCurrentGameFromBackup. */
	public static void backupCurrentGame(Context context, String packageName) {
		copyCurrentGame(context, packageName, "", BACKUP);
	}

	public static void restoreCurrentGameFromBackup(Context context, String packageName) {
		copyCurrentGame(context, packageName, BACKUP, "");
	}

	private static void copyCurrentGame(Context context, String packageName, String from, String to) {
		SharedPreferences settings = getLocationSettings(context, packageName);
		settings.edit()
			.putString(to + CURRENT_GAME, settings.getString(from + CURRENT_GAME, ""))
			.putString(to + CURRENT_GAME_DATA, settings.getString(from + CURRENT_GAME_DATA, ""))
			.commit();
	}

	/** Null when no game has been played. */
	public static SaveGameData loadLastGamePlayed(Context context, BaitList baitLibrary) {
		return parseSaveGame(AppSettings.getStringSetting(context, LAST_GAME_PLAYED, ""), baitLibrary, true);
	}

	public static void saveLastGamePlayed(Context context, SaveGameData game) {
		AppSettings.setSetting(context, LAST_GAME_PLAYED, formatSaveGame(game));
	}

	/**
	 * Records the package's current game, if it has one, as the last game played: before a new
	 * game replaces it as well as when it is resumed.
	 */
	public static void refreshLastGamePlayed(Context context, Context remoteContext, BaitList baitLibrary,
			String packageName, boolean resumeGame) {
		String currentGame = getCurrentSaveGameData(context, packageName);
		if (currentGame.length() > 0) {
			AppSettings.setSetting(context, LAST_GAME_PLAYED, currentGame);
		}
	}

	// ---- Bait and rod data ----

	/** Every bait of the bait data; null when it can't be read. */
	public static BaitList loadBaitData(Context context) {
		InputStream input = null;
		try {
			input = context.getAssets().open(BAIT_DATA_FILE);
			return BaitParser.parse(input);
		} catch (IOException e) {
			Log.e(LOG_TAG, "Can't open " + BAIT_DATA_FILE, e);
			return null;
		} finally {
			closeQuietly(input);
		}
	}

	/** Null when the rod data can't be read. */
	public static RodList loadRodData(Context context) {
		Element rodList = XmlParser.parseAsset(context, ROD_DATA_FILE, RodList.ELEMENT_NAME);
		return rodList != null ? new RodList(rodList) : null;
	}

	// ---- Expansion packages and markets ----

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The lite package of a package: "com.alriria.nightfishingfull" gives "com.alriria.nightfishing"; null, the base game, stays null. */
	public static String getPackageRoot(String packageName) {
		return packageName == null ? null : isFullVersion(packageName)
			? packageName.substring(0, packageName.length() - FULL_VERSION_SUFFIX.length())
			: packageName;
	}

	/** Whether two packages are editions of the same game. */
	public static boolean packagesMatch(String packageName1, String packageName2) {
		return getPackageRoot(packageName1).equals(getPackageRoot(packageName2));
	}

	/**
	 * The installed edition of an expansion, the full one first. Null, meaning the base game, for
	 * no name, this app's own game, or an expansion that is not installed.
	 */
	public static String getExpansionPackageName(Context context, String packageName) {
		if (packageName == null || packagesMatch(packageName, context.getPackageName())) {
			return null;
		}
		String root = getPackageRoot(packageName);
		if (isPackageInstalled(context, root + FULL_VERSION_SUFFIX)) {
			return root + FULL_VERSION_SUFFIX;
		}
		return isPackageInstalled(context, root) ? root : null;
	}

	/** Null for no package or one that is not installed. */
	public static Context getRemoteContext(Context context, String packageName) {
		if (packageName == null) {
			return null;
		}
		try {
			return context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** An expansion with alternate assets keeps its data files as raw resources, not as assets. */
	public static boolean useAlternateRemoteAssets(Context remoteContext, String packageName) {
		return remoteContext != null && ResourceLoader.getResourceId(remoteContext, packageName, "raw", SD_CARD_LEVEL_FILE) > 0;
	}

	/** A data file of an expansion, from its raw resources; null when it has none of that name. */
	public static InputStream getRemoteData(Context remoteContext, String packageName, String fileName) {
		int resId = ResourceLoader.getResourceId(remoteContext, packageName, "raw", fileName);
		return resId > 0 ? remoteContext.getResources().openRawResource(resId) : null;
	}

	/** A string resource of an expansion; null when it has none of that name. */
	public static String getRemoteString(Context remoteContext, String packageName, String name) {
		int resId = ResourceLoader.getResourceId(remoteContext, packageName, "string", name);
		return resId > 0 ? remoteContext.getString(resId) : null;
	}

	/** "Amazon" for an app from Amazon's store, else "Android"; an expansion's when one is given. */
	public static String getMarket(Context context, Context remoteContext, String packageName) {
		String installer = context.getPackageManager()
			.getInstallerPackageName(remoteContext != null ? packageName : context.getPackageName());
		return AMAZON_INSTALLER.equals(installer) ? "Amazon" : "Android";
	}

	/** The market in two letters, as server requests name it. */
	public static String getMarketShortName(Context context, Context remoteContext, String packageName) {
		return getMarket(context, remoteContext, packageName).substring(0, 2).toLowerCase(Locale.US);
	}

	// ---- Analytics ----

	public static GoogleAnalyticsTracker getAnalytics(Context context) {
		return GoogleAnalyticsTracker.getInstance();
	}

	public static void trackPageView(GoogleAnalyticsTracker analytics, String page) {
		if (analytics != null) {
			analytics.trackPageView(page);
		}
	}

	public static void recordAnalytics(GoogleAnalyticsTracker analytics, String category, String action) {
		Metrics.record(analytics, category, action);
	}

	public static void recordAnalytics(GoogleAnalyticsTracker analytics, String category, String action, String label) {
		Metrics.record(analytics, category, action, label);
	}

	public static void recordAnalytics(GoogleAnalyticsTracker analytics, String category, String action, int value) {
		Metrics.record(analytics, category, action, value);
	}

	public static void recordAnalytics(GoogleAnalyticsTracker analytics, String category, String action,
			String label, int value) {
		Metrics.record(analytics, category, action, label, value);
	}

	public static void recordExpansionPlayCountAnalytics(GoogleAnalyticsTracker analytics, String packageName, int playCount) {
		recordAnalytics(analytics, "Expansion Play Count", packageName, playCount);
	}

	// ==== App control and ads ====

	private static final String LATEST_APP_CTRL = "LatestAppCtrl";
	private static final String LAST_APP_CTRL_SERIAL_NUMBER = "LastAppCtrlSerialNumber";
	private static final String LATEST_AD_CTRL = "LatestAdCtrl";
	private static final String LAST_AD_CTRL_SERIAL_NUMBER = "LastAdCtrlSerialNumber";
	private static final String INSTALL_ID = "InstallId";
	private static final String GROUP_ID = "GroupId";
	private static final String AD_ID = "AdId";
	private static final String ALRIRIA_PUBLIC_ID = "AlririaPublicId";
	private static final String PONTIFLEX_OFFER_ACCEPTED = "PontiflexOfferAccepted";

	public static int getAndroidVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** The heap limit of this app in megabytes. */
	public static int getMemoryClass(Context context) {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}

	/** A number from 1 to 100 drawn at the first call and kept, so ranges of installs can be targeted. */
	public static int getInstallId(Context context) {
		return getStoredRandomId(context, INSTALL_ID);
	}

	/** Like getInstallId, drawn apart from it: the group the app control server answers for. */
	public static int getGroupId(Context context) {
		return getStoredRandomId(context, GROUP_ID);
	}

	/** Like getInstallId, drawn apart from it: the id that the ad filters' minAdId and maxAdId test. */
	public static int getAdId(Context context) {
		return getStoredRandomId(context, AD_ID);
	}

	private static int getStoredRandomId(Context context, String key) {
		int id = AppSettings.getIntSetting(context, key);
		if (id == 0) {
			id = RandomUtil.getRandomInt(1, 100, false);
			AppSettings.setSetting(context, key, id);
		}
		return id;
	}

	/** A unique id made at the first call and kept; never null. */
	public static String getAlririaPublicId(Context context) {
		String id = AppSettings.getStringSetting(context, ALRIRIA_PUBLIC_ID, null);
		if (id == null) {
			id = generateUniqueId();
			AppSettings.setSetting(context, ALRIRIA_PUBLIC_ID, id);
		}
		return id;
	}

	public static boolean pontiflexOfferAccepted(Context context) {
		return getBooleanProperty(context, PONTIFLEX_OFFER_ACCEPTED, false);
	}

	/** Amazon ads run only in the Amazon store's build. */
	public static boolean isAmazonAdsEnabled(Context context) {
		return getMarket(context, null, null).equals("Amazon");
	}

	/** The PlayHaven SDK is not part of this build. */
	public static boolean isPlayhavenEnabled() {
		return false;
	}

	/** Null for null text; throws when the text is not XML. */
	public static Document getAppCtrlDocument(String appCtrlString) throws IOException, SAXException {
		return appCtrlString == null ? null : parseXML(new ByteArrayInputStream(appCtrlString.getBytes("UTF-8")));
	}

	/**
	 * The form in which the SignedData text is signed: line breaks and the white space between
	 * tags removed, so the document may be laid out anew without breaking its signature.
	 */
	public static String canonicalizeXmlString(StringBuilder xml) {
		return xml.toString().replaceAll(">\\s+<", "><").replaceAll("[\\r\\n]", "").trim();
	}

	/** The app control text last downloaded and verified, or null. */
	public static String getLatestAppCtrlString(Context context) {
		return AppSettings.getStringSetting(context, LATEST_APP_CTRL, null);
	}

	public static void setLatestAppCtrlString(Context context, String appCtrlString) {
		AppSettings.setSetting(context, LATEST_APP_CTRL, appCtrlString);
	}

	public static int getLastAppCtrlSerialNumber(Context context) {
		return AppSettings.getIntSetting(context, LAST_APP_CTRL_SERIAL_NUMBER);
	}

	public static int getLastAdCtrlSerialNumber(Context context) {
		return AppSettings.getIntSetting(context, LAST_AD_CTRL_SERIAL_NUMBER);
	}

	public static void setLastAppCtrlSerialNumber(Context context, int serialNumber) {
		AppSettings.setSetting(context, LAST_APP_CTRL_SERIAL_NUMBER, serialNumber);
	}

	/** The stored ad control download as a document, or null when there is none. */
	public static Document getLatestAdCtrl(Context context) throws IOException, SAXException {
		return getAppCtrlDocument(AppSettings.getStringSetting(context, LATEST_AD_CTRL, null));
	}

	/** Kept for getLatestAdCtrl. */
	public static void setLatestAdCtrlString(Context context, String adCtrlString) {
		AppSettings.setSetting(context, LATEST_AD_CTRL, adCtrlString);
	}

	public static void setLastAdCtrlSerialNumber(Context context, int serialNumber) {
		AppSettings.setSetting(context, LAST_AD_CTRL_SERIAL_NUMBER, serialNumber);
	}

	// ==== Credits, backups and install offers ====

	private static final String CREDIT_PREFERENCES = "ActionCredits";
	private static final String DB_BACKUP_FILE = "transactions.bak";
	private static final String ACTIVE_INSTALL_OFFERS = "ActiveInstallOffers";

	private static SharedPreferences getCreditSettings(Context context) {
		return context.getSharedPreferences(CREDIT_PREFERENCES, Context.MODE_PRIVATE);
	}

	public static long getCreditBalance(Context context) {
		return getCreditSettings(context).getLong("CreditBalance", 0);
	}

	public static void setCreditBalance(Context context, long balance) {
		getCreditSettings(context).edit().putLong("CreditBalance", balance).commit();
	}

	public static boolean acBalanceRepaired(Context context) {
		return getCreditSettings(context).getBoolean("ACBalanceRepaired", false);
	}

	public static void setACBalanceRepaired(Context context, boolean repaired) {
		getCreditSettings(context).edit().putBoolean("ACBalanceRepaired", repaired).commit();
	}

	/** False the first time only: the first balance from the server is the starting balance, not a change. */
	public static boolean creditBalanceUpdated(Context context) {
		SharedPreferences prefs = getCreditSettings(context);
		boolean updated = prefs.getBoolean("CreditBalanceUpdated", false);
		if (!updated) {
			prefs.edit().putBoolean("CreditBalanceUpdated", true).commit();
		}
		return updated;
	}

	public static int getLastPostCount(Context context) {
		return getCreditSettings(context).getInt("LastPostCount", 0);
	}

	public static void setLastPostCount(Context context, int postCount) {
		getCreditSettings(context).edit().putInt("LastPostCount", postCount).commit();
	}

	/**
	 * The saved backup of the credit database, or null when there is none or its digest, salted
	 * with the player's id and the fixed string the saving side uses, doesn't match.
	 */
	public static DBBackup loadDBBackup(Context context) {
		byte[] data = readFile(new File(context.getFilesDir(), DB_BACKUP_FILE));
		return data != null ? DBBackup.loadData(data,
			(getAlririaPublicId(context) + "BACKUP_KEY_PLACEHOLDER").getBytes(StandardCharsets.UTF_8)) : null;
	}

	public static void saveDBBackup(byte[] data, Context context) {
		if (data == null) {
			return;
		}
		OutputStream output = null;
		try {
			output = new FileOutputStream(new File(context.getFilesDir(), DB_BACKUP_FILE));
			output.write(data);
		} catch (IOException e) {
			Log.e(LOG_TAG, "Can't write the credit backup", e);
		} finally {
			closeQuietly(output);
		}
	}

	public static ActiveInstallOffers getActiveInstallOffers(Context context) {
		return new ActiveInstallOffers(getCreditSettings(context).getString(ACTIVE_INSTALL_OFFERS, null));
	}

	public static void saveActiveInstallOffers(Context context, ActiveInstallOffers installOffers) {
		getCreditSettings(context).edit().putString(ACTIVE_INSTALL_OFFERS, installOffers.encode()).commit();
	}

	public static void recordIncomeAnalytics(Context context, GoogleAnalyticsTracker analytics, String type, long income) {
		Metrics.record(analytics, "Income", type, (int) income);
	}

	// ==== Messages, toasts, dialogs, images and HTTP ====

	/**
	 * System property that points the server requests at another host, such as "localhost:8080"
	 * for a local message server; without it they go to the host the code names.
	 */
	public static final String MESSAGE_SERVER_PROPERTY = "alriria.message.server";

	static final String ALRIRIA_MESSAGE_FILE = "alriria_message";

	public static void displayMessage(Context context, String message) {
		displayMessage(context, null, message);
	}

	public static void displayMessage(Context context, String title, String message) {
		displayMessage(context, title, message, null);
	}

	/**
	 * onDismiss, when given, hears the Ok button.
	 */
	public static void displayMessage(Context context, String title, String message, DialogInterface.OnClickListener onDismiss) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("Ok", onDismiss).show();
	}

	/**
	 * doConfirmedAction runs on Yes only; No just closes the dialog.
	 */
	public static void confirmMessage(Context context, String title, String message, DialogInterface.OnClickListener doConfirmedAction) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("Yes", doConfirmedAction).setNegativeButton("No", null).show();
	}

	public static void displayToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static FishingPopup getFishingPopup(Activity activity, String title, String text) {
		return new FishingPopup.Builder(activity, title, text).create();
	}

	public static void displayFishingPopup(Activity activity, String title, String text) {
		getFishingPopup(activity, title, text).show();
	}

	public static void displayFishingMessagePopup(Activity activity, String title, String text) {
		new FishingMessagePopup.Builder(activity, title, text).create().show();
	}

	public static FishingConfirmDialog getFishingConfirmDialog(Activity activity, String title, String text) {
		return new FishingConfirmDialog.Builder(activity, title, text).create();
	}

	public static UpgradePromptDialog getUpgradePromptDialog(Activity activity, String title, String text) {
		return new UpgradePromptDialog.Builder(activity, title, text).create();
	}

	public static boolean hasXLargeScreen(Context context) {
		return getScreenSize(context) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	public static boolean hasLargeScreen(Context context) {
		return getScreenSize(context) == Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	private static int getScreenSize(Context context) {
		return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	/**
	 * Fetches the image on a worker thread; imageUpdateInterface hears it through handler.
	 */
	public static void getRemoteImage(ImageUpdateInterface imageUpdateInterface, String imageUrl, Handler handler) {
		new Thread(new ImageDownloadTask(imageUrl, handler, imageUpdateInterface)).start();
	}

	/**
	 * A GET request; null unless the answer is 200 OK.
	 */
	public static InputStream getHttpStream(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				return null;
			}
			return connection.getInputStream();
		} catch (IOException e) {
			connection.disconnect();
			throw e;
		}
	}

	/**
	 * The URL of a request to server, or to the host MESSAGE_SERVER_PROPERTY names.
	 */
	public static String getServerUrl(String server, String request) {
		return "http://" + System.getProperty(MESSAGE_SERVER_PROPERTY, server) + "/" + request;
	}

	/**
	 * null when there is no answer or it is longer than maxSize bytes.
	 */
	public static byte[] getHttpData(String server, String request, int maxSize) throws IOException {
		InputStream input = getHttpStream(getServerUrl(server, request));
		if (input == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = input.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				if (out.size() > maxSize) {
					return null;
				}
			}
			return out.toByteArray();
		} finally {
			closeQuietly(input);
		}
	}

	public static String getHttpString(String server, String request, int maxSize) throws IOException {
		byte[] data = getHttpData(server, request, maxSize);
		return data != null ? new String(data, "UTF-8") : null;
	}

	/**
	 * The answer is not read; failures are only logged.
	 */
	public static void pingUrl(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection)new URL(url).openConnection();
			Log.i(LOG_TAG, "Ping " + url + ": " + connection.getResponseCode());
		} catch (IOException e) {
			Log.e(LOG_TAG, "Exception Pinging URL " + url, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Keeps a server message, as received, until it is shown on a later launch.
	 */
	public static boolean saveAlririaMessage(byte[] messageData, Context context) {
		OutputStream output = null;
		try {
			output = context.openFileOutput(ALRIRIA_MESSAGE_FILE, Context.MODE_PRIVATE);
			output.write(messageData);
			return true;
		} catch (IOException e) {
			Log.e(LOG_TAG, "Exception Saving Message", e);
			return false;
		} finally {
			closeQuietly(output);
		}
	}

	public static void deleteAlririaMessage(Context context) {
		context.deleteFile(ALRIRIA_MESSAGE_FILE);
	}

	/** The server message kept by saveAlririaMessage; null when there is none or it doesn't verify against the key. */
	public static AlririaMessage loadAlririaMessage(Context context, PublicKey publicKey) {
		byte[] data = readFile(context.getFileStreamPath(ALRIRIA_MESSAGE_FILE));
		return data != null ? AlririaMessage.loadMessage(data, publicKey) : null;
	}

	// ==== The 3D engine ====

	public static void logMemoryInfo(Context context) {
		Runtime runtime = Runtime.getRuntime();
		Log.i(LOG_TAG, "Memory class: " + getMemoryClass(context) + " MB, heap used: "
				+ (runtime.totalMemory() - runtime.freeMemory()) / 1024 + " KB of " + runtime.maxMemory() / 1024 + " KB");
	}

	/**
	 * A file put on the external storage, in the app's folder of that name there, replaces the
	 * built-in one; null when there is none.
	 */
	private static File getSDCardFile(Context context, String folder, String fileName) {
		File dir = context.getExternalFilesDir(folder);
		File file = dir != null ? new File(dir, removeFilePath(fileName)) : null;
		return file != null && file.exists() ? file : null;
	}

	/** A texture from the "drawable" folder of getSDCardFile. */
	public static String getSDCardDrawablePath(Context context, String textureFile) {
		File file = getSDCardFile(context, "drawable", textureFile);
		return file != null ? file.getPath() : null;
	}

	// ==== Title screen and its screens ====

	private static final String LAST_MESSAGE_ID = "LastMessageId";
	private static final String MESSAGE_REQUEST_SENT = "MessageRequestSent";
	private static final String PRIVACY_POLICY_URL = "http://www.example.com/privacy_policy.html";
	private static final String NIGHT_FISHING_PACKAGE = "com.alriria.nightfishing";
	private static final String DINO_FISHING_PACKAGE = "com.alriria.dinofishing";
	private static final String RIVER_FISHING_PACKAGE = "com.alriria.riverfishing";
	private static final String SEQUEL_PACKAGE = "com.bigsportfishing.bsf2";

	// ---- Dialogs of the title screen and the game ----

	public static WelcomeScreenDialog getWelcomeScreenDialog(Context context) {
		return new WelcomeScreenDialog.Builder(context).create();
	}

	public static CompassCalibrationDialog getCompassCalibrationDialog(Context context) {
		return new CompassCalibrationDialog.Builder(context).create();
	}

	public static TutorialWarningDialog getTutorialWarningDialog(Context context) {
		return new TutorialWarningDialog.Builder(context).create();
	}

	public static TryBNFMessageDialog getTryBNFMessageDialog(Context context) {
		return new TryBNFMessageDialog.Builder(context).create();
	}

	public static TryBDFMessageDialog getTryBDFMessageDialog(Context context) {
		return new TryBDFMessageDialog.Builder(context).create();
	}

	public static TryBRFMessageDialog getTryBRFMessageDialog(Context context) {
		return new TryBRFMessageDialog.Builder(context).create();
	}

	public static EndOfBNFLMessageDialog getEndOfBNFLMessageDialog(Context context, boolean lockedLevelDialog) {
		return new EndOfBNFLMessageDialog.Builder(context, lockedLevelDialog).create();
	}

	public static EndOfBDFLMessageDialog getEndOfBDFLMessageDialog(Context context, boolean lockedLevelDialog) {
		return new EndOfBDFLMessageDialog.Builder(context, lockedLevelDialog).create();
	}

	public static EndOfBRFLMessageDialog getEndOfBRFLMessageDialog(Context context, boolean lockedLevelDialog) {
		return new EndOfBRFLMessageDialog.Builder(context, lockedLevelDialog).create();
	}

	public static EndOfGameMessageDialog getEndOfGameMessageDialog(Context context, String packageName,
			boolean lockedLevelDialog) {
		return new EndOfGameMessageDialog.Builder(context, packageName, lockedLevelDialog).create();
	}

	public static ExitConfirmDialog getExitConfirmDialog(Activity activity, AdNetworkController banner, String confirmText) {
		return new ExitConfirmDialog.Builder(activity).create(banner, confirmText);
	}

	public static NeedActionCreditsDialog getNeedActionCreditsDialog(Activity activity, long creditsNeeded) {
		return new NeedActionCreditsDialog.Builder(activity, creditsNeeded).create();
	}

	public static NeedActionCreditsDialog getNeedPocketChangeDialog(Activity activity, long creditsNeeded) {
		return new NeedActionCreditsDialog.Builder(activity, creditsNeeded, true).create();
	}

	public static ActionCreditsUpdateDialog getActionCreditsUpdateDialog(Activity activity, String updateText) {
		return new ActionCreditsUpdateDialog.Builder(activity, updateText).create();
	}

	/**
	 * Shows a server message. Its OK button opens the message's link: the Amazon or market link as
	 * the game's market is, else the web link.
	 */
	public static void displayInfoMessageDialog(final AlririaMessage message, final Activity activity,
			Context remoteContext, String packageName, GoogleAnalyticsTracker analytics) {
		final InfoMessageDialog.Builder builder = new InfoMessageDialog.Builder(activity, message, analytics);
		final InfoMessageDialog dialog = builder.create();
		String link = getMarket(activity, remoteContext, packageName).equals("Amazon")
			? message.getAmazonLink() : message.getMarketLink();
		final String messageLink = isEmpty(link) ? message.getWebLink() : link;
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialogInterface) {
				if (dialog.getDialogSelection() == InfoMessageDialog.OK && !isEmpty(messageLink)) {
					builder.recordAnalytics("Message Link", "Message #" + message.getMessageId(), messageLink);
					openLink(activity, messageLink, -1);
				}
			}
		});
		dialog.show();
	}

	/** Asks for a text, shown first as text; onConfirm hears it on OK only. */
	public static void displayTextRequestDialog(Activity activity, String title, String message, String text,
			final OnTextEntryConfirm onConfirm) {
		final EditText editText = new EditText(activity);
		editText.setText(text);
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setView(editText)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					onConfirm.onTextEntryConfirm(editText.getText().toString());
				}
			})
			.setNegativeButton("Cancel", null).show();
	}

	// ---- Stores: upgrades, expansions and trials open the store's page; nothing is bought here ----

	private static String getStoreLink(Context context, Context remoteContext, String packageName, String storePackage) {
		return (getMarket(context, remoteContext, packageName).equals("Amazon")
			? "amzn://apps/android?p=" : "market://details?id=") + storePackage;
	}

	/** requestCode -1 asks no result. False, after telling the player, when no app opens the link. */
	private static boolean openLink(Activity activity, String link, int requestCode) {
		try {
			activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			displayMessage(activity, "Link Not Opened", "No application on this device can open " + link);
			return false;
		}
	}

	/** The store page of this game's full edition; context, an activity, hears requestCode back. */
	public static boolean purchaseFullVersion(Context context, Context remoteContext, String packageName, int requestCode) {
		return openLink((Activity) context,
			getStoreLink(context, null, null, getPackageRoot(context.getPackageName()) + FULL_VERSION_SUFFIX), requestCode);
	}

	public static boolean purchaseExpansionFullVersion(Context context, Context remoteContext, String packageName,
			String expansionPackage, int requestCode) {
		return openLink((Activity) context, getStoreLink(context, remoteContext, packageName,
			getPackageRoot(expansionPackage) + FULL_VERSION_SUFFIX), requestCode);
	}

	/** The store page of the night fishing expansion's lite edition. */
	public static void tryBigNightFishing(Context context, Context remoteContext, String packageName) {
		downloadPackage(NIGHT_FISHING_PACKAGE, (Activity) context, remoteContext, packageName);
	}

	public static void tryBigDinoFishing(Context context, Context remoteContext, String packageName) {
		downloadPackage(DINO_FISHING_PACKAGE, (Activity) context, remoteContext, packageName);
	}

	public static void tryBigRiverFishing(Context context, Context remoteContext, String packageName) {
		downloadPackage(RIVER_FISHING_PACKAGE, (Activity) context, remoteContext, packageName);
	}

	/** The store page of the sequel. */
	public static void tryBSF2017(Context context, Context remoteContext, String packageName) {
		downloadPackage(SEQUEL_PACKAGE, (Activity) context, remoteContext, packageName);
	}

	/** The store page of the game in play: the expansion's, or with none this app's. */
	public static void updateApp(Activity activity, Context remoteContext, String packageName) {
		downloadPackage(remoteContext != null ? packageName : activity.getPackageName(), activity, remoteContext, packageName);
	}

	public static void downloadPackage(String downloadPackage, Activity activity, Context remoteContext, String packageName) {
		openLink(activity, getStoreLink(activity, remoteContext, packageName, downloadPackage), -1);
	}

	public static void ShowPrivacyPolicy(Context context) {
		openLink((Activity) context, PRIVACY_POLICY_URL, -1);
	}

	/** Ads show in a lite edition only: the expansion's, or with none this app's. */
	public static boolean showAds(Context context, Context remoteContext, String packageName) {
		return !isFullVersion(remoteContext != null ? packageName : context.getPackageName());
	}

	public static boolean showActionCredits(Context context, Context remoteContext, String packageName) {
		return AppControl.isActionCreditsEnabled();
	}

	public static boolean isNabi(Context context, Context remoteContext, String packageName) {
		return getMarket(context, remoteContext, packageName).equals("Nabi");
	}

	public static boolean isMeep(Context context, Context remoteContext, String packageName) {
		return getMarket(context, remoteContext, packageName).equals("Meep");
	}

	/** The Flurry analytics SDK is not part of this build: its sessions are only logged. */
	public static void startFlurryAgent(Context context) {
		Log.i(LOG_TAG, "Flurry session start");
	}

	public static void stopFlurryAgent(Context context) {
		Log.i(LOG_TAG, "Flurry session end");
	}

	// ---- Device and resources ----

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static String getMemoryString(Context context) {
		return "Memory Class: " + getMemoryClass(context) + " MB, Max Heap: "
			+ Runtime.getRuntime().maxMemory() / (1024 * 1024) + " MB";
	}

	/** The device's motion sensors, a letter each: Accelerometer, Magnetic field, Gyroscope, Orientation, Rotation vector. */
	public static String getSensorCode(Context context) {
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		int[] types = { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GYROSCOPE,
			Sensor.TYPE_ORIENTATION, Sensor.TYPE_ROTATION_VECTOR };
		String letters = "AMGOR";
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < types.length; i++) {
			if (sensorManager != null && sensorManager.getDefaultSensor(types[i]) != null) {
				code.append(letters.charAt(i));
			}
		}
		return code.toString();
	}

	/** A drawable of this app by file name; path and extension are dropped. */
	public static int getDrawableResourceId(Context context, String fileName) {
		return ResourceLoader.getResourceId(context, context.getPackageName(), "drawable", fileName);
	}

	/** A raw sound of the context's package by file name; path and extension are dropped. */
	public static int getAudioResourceId(Context context, String fileName) {
		return ResourceLoader.getResourceId(context, context.getPackageName(), "raw", fileName);
	}

	// ---- Server messages ----

	public static int getLastMessageId(Context context) {
		return AppSettings.getIntSetting(context, LAST_MESSAGE_ID);
	}

	public static void setLastMessageId(Context context, int messageId) {
		AppSettings.setSetting(context, LAST_MESSAGE_ID, messageId);
	}

	public static boolean messageRequestWasSent(Context context) {
		return getBooleanProperty(context, MESSAGE_REQUEST_SENT, false);
	}

	public static void setMessageRequestSent(Context context, boolean sent) {
		setBooleanProperty(context, MESSAGE_REQUEST_SENT, sent);
	}

	/** An install first made with this version that has not asked the message server yet. */
	public static boolean isNewInstall(Context context) {
		return !messageRequestWasSent(context) && getFirstInstalledVersion(context) == getVersionCode(context);
	}

	// ---- The sponsor sign-up ----

	// The Pontiflex sign-up SDK is not part of this build: no sign-up opens or is accepted.
	public static void pontiflexOfferStarted(Context context) {
		Log.i(LOG_TAG, "Pontiflex offer not available");
	}

	public static boolean previousPontiflexOfferAccepted(Context context) {
		return false;
	}

	public static int getPontiflexOfferMode(Context context) {
		return TitleScreen.PONTIFLEX_DISABLE_CODE;
	}

	/**
	 * The data SensorCalibrationScreen stored, "x:<switchAxis T|F>:<reverseDirection T|F>:<angle>:",
	 * as OrientationSensor.parseSensorCalibrationString reads it; null before any calibration.
	 */
	public static String getSensorCalibrationData(Context context) {
		return AppSettings.getStringSetting(context, "SensorCalibrationData", null);
	}

	/** The display rotation (Surface.ROTATION_*) at calibration; null before any calibration. */
	public static Integer getScreenRotation(Context context) {
		int screenRotation = AppSettings.getIntSetting(context, "ScreenRotation", -1);
		return screenRotation != -1 ? Integer.valueOf(screenRotation) : null;
	}

	public static void setSensorCalibrationData(Context context, String data, int screenRotation) {
		AppSettings.setSetting(context, "SensorCalibrationData", data);
		AppSettings.setSetting(context, "ScreenRotation", screenRotation);
	}

	// ==== The game ====

	private static final String IN_GAME_HELP_FILE = "game_data/in_game_help.xml";
	private static final String TOURNAMENT_CHUM = "TournamentChum";
	private static final String TOURNAMENT_REPELLENT = "TournamentRepellent";

	/** The round in play (FishingController.getCurrentGameDataString), for getCurrentGameData. */
	public static void setCurrentGameData(Context context, String packageName, String currentGameData) {
		getLocationSettings(context, packageName).edit().putString(CURRENT_GAME_DATA, currentGameData).commit();
	}

	/** The help messages shown in play; with no help file, none. */
	public static InGameHelp loadInGameHelp(Context context) {
		return new InGameHelp(XmlParser.parseAsset(context, IN_GAME_HELP_FILE, InGameHelp.ELEMENT_NAME));
	}

	/** The chum left in the tournament being played. */
	public static void setTournamentChum(Context context, long chumCount, String packageName) {
		getLocationSettings(context, packageName).edit().putLong(TOURNAMENT_CHUM, chumCount).commit();
	}

	public static void setTournamentRepellent(Context context, long repellentCount, String packageName) {
		getLocationSettings(context, packageName).edit().putLong(TOURNAMENT_REPELLENT, repellentCount).commit();
	}

	/** A sound from the "audio" folder of getSDCardFile. */
	public static Uri getSDCardAudioUri(Context context, String soundFile) {
		File file = getSDCardFile(context, "audio", soundFile);
		return file != null ? Uri.fromFile(file) : null;
	}

}
