package com.alriria.util;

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



	// ==== Credits, backups and install offers (issue 5) ====



	// ==== Messages, toasts, dialogs, images and HTTP (issue 6) ====



	// ==== Animation and motion input (issue 8) ====

	private static final String SENSOR_CALIBRATION_SETTINGS = "SensorCalibration";

	/**
	 * The calibration string ":switchAxis:reverseDirection:adjustAngle:" (T or F, T or F, degrees)
	 * kept by the sensor calibration, or null when the sensors were never calibrated.
	 */
	public static String getSensorCalibrationData(android.content.Context context) {
		return context.getSharedPreferences(SENSOR_CALIBRATION_SETTINGS, android.content.Context.MODE_PRIVATE)
				.getString("CalibrationData", null);
	}

	/**
	 * The screen rotation (a Surface.ROTATION_ value) kept with the calibration, or null.
	 */
	public static Integer getScreenRotation(android.content.Context context) {
		android.content.SharedPreferences settings = context.getSharedPreferences(SENSOR_CALIBRATION_SETTINGS,
				android.content.Context.MODE_PRIVATE);
		return settings.contains("ScreenRotation") ? settings.getInt("ScreenRotation", 0) : null;
	}



	// ==== Title screen and its screens (issue 9) ====



	// ==== The game (issue 10) ====

}
