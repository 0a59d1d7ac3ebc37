package com.alriria.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.alriria.display.dialog.UpgradePromptDialog;
import com.alriria.fishing.FishingConfirmDialog;
import com.alriria.fishing.FishingMessagePopup;
import com.alriria.fishing.FishingPopup;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

	/**
	 * System property that points the server requests at another host, such as "localhost:8080"
	 * for the stand-in server; without it they go to the host the code names.
	 */
	public static final String MESSAGE_SERVER_PROPERTY = "alriria.message.server";

	private static final String ALRIRIA_MESSAGE_FILE = "alriria_message";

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
	 * The heap limit of this app in megabytes.
	 */
	public static int getMemoryClass(Context context) {
		return ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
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
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			return null;
		}
		return connection.getInputStream();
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
		try {
			HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
			Log.i("Util", "Ping " + url + ": " + connection.getResponseCode());
			connection.disconnect();
		} catch (IOException e) {
			Log.e("Util", "Exception Pinging URL " + url, e);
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
			Log.e("Util", "Exception Saving Message", e);
			return false;
		} finally {
			closeQuietly(output);
		}
	}

	public static void deleteAlririaMessage(Context context) {
		context.deleteFile(ALRIRIA_MESSAGE_FILE);
	}




	// ==== Title screen and its screens (issue 9) ====



	// ==== The game (issue 10) ====

}
