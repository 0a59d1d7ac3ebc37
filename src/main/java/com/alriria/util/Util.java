package com.alriria.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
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

	// ==== Preferences, counters, saved games, game data, packages and markets (issue 3) ====



	// ==== App control and ads (issue 4) ====

	private static final String APP_SETTINGS = "AppSettings";
	private static final String LATEST_APP_CTRL = "LatestAppCtrl";
	private static final String LAST_APP_CTRL_SERIAL_NUMBER = "LastAppCtrlSerialNumber";
	private static final String LATEST_AD_CTRL = "LatestAdCtrl";
	private static final String LAST_AD_CTRL_SERIAL_NUMBER = "LastAdCtrlSerialNumber";
	private static final String INSTALL_ID = "InstallId";
	private static final String GROUP_ID = "GroupId";
	private static final String FIRST_INSTALLED_VERSION = "FirstInstalledVersion";
	private static final String ALRIRIA_PUBLIC_ID = "AlririaPublicId";
	private static final String PONTIFLEX_OFFER_ACCEPTED = "PontiflexOfferAccepted";

	private static SharedPreferences getAppSettings(Context context) {
		return context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
	}

	public static int getAndroidVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** The heap limit of this app in megabytes. */
	public static int getMemoryClass(Context context) {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The store the app (or, with a remote context, the expansion) was built for: its "market"
	 * string resource, "Google" when it has none.
	 */
	public static String getMarket(Context context, Context remoteContext, String expansionPackage) {
		Context marketContext = (remoteContext != null && expansionPackage != null) ? remoteContext : context;
		int id = marketContext.getResources().getIdentifier("market", "string", marketContext.getPackageName());
		return id != 0 ? marketContext.getString(id) : "Google";
	}

	/** A number from 1 to 100 drawn at the first call and kept, so ranges of installs can be targeted. */
	public static int getInstallId(Context context) {
		return getStoredRandomId(context, INSTALL_ID);
	}

	/** Like getInstallId, drawn apart from it: the group the app control server answers for. */
	public static int getGroupId(Context context) {
		return getStoredRandomId(context, GROUP_ID);
	}

	private static int getStoredRandomId(Context context, String key) {
		SharedPreferences settings = getAppSettings(context);
		int id = settings.getInt(key, 0);
		if (id == 0) {
			id = RandomUtil.getRandomInt(1, 100, false);
			settings.edit().putInt(key, id).commit();
		}
		return id;
	}

	/** The version code the app had when this was first asked. */
	public static int getFirstInstalledVersion(Context context) {
		SharedPreferences settings = getAppSettings(context);
		if (!settings.contains(FIRST_INSTALLED_VERSION)) {
			settings.edit().putInt(FIRST_INSTALLED_VERSION, getVersionCode(context)).commit();
		}
		return settings.getInt(FIRST_INSTALLED_VERSION, 0);
	}

	/** A unique id made at the first call and kept; never null. */
	public static String getAlririaPublicId(Context context) {
		SharedPreferences settings = getAppSettings(context);
		String id = settings.getString(ALRIRIA_PUBLIC_ID, null);
		if (id == null) {
			id = generateUniqueId();
			settings.edit().putString(ALRIRIA_PUBLIC_ID, id).commit();
		}
		return id;
	}

	public static boolean pontiflexOfferAccepted(Context context) {
		return getAppSettings(context).getBoolean(PONTIFLEX_OFFER_ACCEPTED, false);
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
		return getAppSettings(context).getString(LATEST_APP_CTRL, null);
	}

	public static void setLatestAppCtrlString(Context context, String appCtrlString) {
		getAppSettings(context).edit().putString(LATEST_APP_CTRL, appCtrlString).commit();
	}

	public static void setLastAppCtrlSerialNumber(Context context, int serialNumber) {
		getAppSettings(context).edit().putInt(LAST_APP_CTRL_SERIAL_NUMBER, serialNumber).commit();
	}

	/** The stored ad control download as a document, or null when there is none. */
	public static Document getLatestAdCtrl(Context context) throws IOException, SAXException {
		String adCtrlString = getAppSettings(context).getString(LATEST_AD_CTRL, null);
		return adCtrlString == null ? null : parseXML(new ByteArrayInputStream(adCtrlString.getBytes("UTF-8")));
	}

	public static void setLastAdCtrlSerialNumber(Context context, int serialNumber) {
		getAppSettings(context).edit().putInt(LAST_AD_CTRL_SERIAL_NUMBER, serialNumber).commit();
	}

	public static void recordAnalytics(GoogleAnalyticsTracker analytics, String category, String action) {
		recordAnalytics(analytics, category, action, null, 0);
	}

	public static void recordAnalytics(GoogleAnalyticsTracker analytics, String category, String action, String label) {
		recordAnalytics(analytics, category, action, label, 0);
	}

	public static void recordAnalytics(GoogleAnalyticsTracker analytics, String category, String action, int value) {
		recordAnalytics(analytics, category, action, null, value);
	}

	/** Does nothing without a tracker. */
	public static void recordAnalytics(GoogleAnalyticsTracker analytics, String category, String action, String label, int value) {
		if (analytics != null) {
			analytics.trackEvent(category, action, label, value);
		}
	}



	// ==== Credits, backups and install offers (issue 5) ====



	// ==== Messages, toasts, dialogs, images and HTTP (issue 6) ====



	// ==== Title screen and its screens (issue 9) ====

	/** The version of the licence agreement a user must have signed. */
	public static int getCurrentEulaVersion(android.content.Context context) {
		return 1;
	}

	/** 0 until a version is signed. */
	public static int getEulaVersionSigned(android.content.Context context) {
		return context.getSharedPreferences("AppSettings", android.content.Context.MODE_PRIVATE)
				.getInt("EulaVersionSigned", 0);
	}

	public static void setEulaVersionSigned(android.content.Context context, int version) {
		context.getSharedPreferences("AppSettings", android.content.Context.MODE_PRIVATE).edit()
				.putInt("EulaVersionSigned", version).commit();
	}

	/**
	 * The data SensorCalibrationScreen stored, "x:<switchAxis T|F>:<reverseDirection T|F>:<angle>:",
	 * as OrientationSensor.parseCurrentGameDataString reads it; null before any calibration.
	 */
	public static String getSensorCalibrationData(android.content.Context context) {
		return context.getSharedPreferences("AppSettings", android.content.Context.MODE_PRIVATE)
				.getString("SensorCalibrationData", null);
	}

	/** The display rotation (Surface.ROTATION_*) at calibration; null before any calibration. */
	public static Integer getScreenRotation(android.content.Context context) {
		android.content.SharedPreferences prefs =
				context.getSharedPreferences("AppSettings", android.content.Context.MODE_PRIVATE);
		return prefs.contains("ScreenRotation") ? Integer.valueOf(prefs.getInt("ScreenRotation", 0)) : null;
	}

	public static void setSensorCalibrationData(android.content.Context context, String data, int screenRotation) {
		context.getSharedPreferences("AppSettings", android.content.Context.MODE_PRIVATE).edit()
				.putString("SensorCalibrationData", data).putInt("ScreenRotation", screenRotation).commit();
	}


	// ==== The game (issue 10) ====

}
