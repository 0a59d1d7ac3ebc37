/*
 * Sends action credit events to a message server. Each public method supplies a fixed event name
 * and passes the context, expansion package and amount to post. Post builds the request path and
 * form body on the caller's thread, then does the network exchange on a new thread. Callers get no
 * result back, and calls need no particular order.
 */
package com.alriria.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports action credit events to the message server. Each report is posted on its own thread
 * and its answer is only logged.
 */
public class AppServer {
	private static final String LOG_TAG = "AppServer";

	private static final String SERVER = "messages.example";

	public static void postACEarned(Context context, Context remoteContext, String expansionPackage, long amount) {
		post(context, expansionPackage, "ACEarned", amount);
	}

	public static void postACGifted(Context context, Context remoteContext, String expansionPackage, long amount) {
		post(context, expansionPackage, "ACGifted", amount);
	}

	public static void postACSpent(Context context, Context remoteContext, String expansionPackage, long amount) {
		post(context, expansionPackage, "ACSpent", amount);
	}

	public static void postACPurchased(Context context, Context remoteContext, String expansionPackage, long amount) {
		post(context, expansionPackage, "ACPurchased", amount);
	}

	public static void postACRewarded(Context context, Context remoteContext, String expansionPackage, long amount) {
		post(context, expansionPackage, "ACRewarded", amount);
	}

	public static void postACPocketChangeIncome(Context context, Context remoteContext, String expansionPackage, long amount) {
		post(context, expansionPackage, "ACPocketChangeIncome", amount);
	}

	public static void postACPurchaseIncome(Context context, Context remoteContext, String expansionPackage, long amount) {
		post(context, expansionPackage, "ACPurchaseIncome", amount);
	}

	/**
	 * Posts "package=...&expansion=...&amount=..." to rmac/<event>.
	 */
	private static void post(Context context, String expansionPackage, String event, long amount) {
		final String request = "rmac/" + event;
		// A null expansion package is sent as empty, so an amount of 5 with no expansion ends the
		// body with "expansion=&amount=5".
		final String body = "package=" + context.getPackageName() + "&expansion=" + (expansionPackage != null ? expansionPackage : "") + "&amount=" + amount;

		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection)new URL(Util.getServerUrl(SERVER, request)).openConnection();
					// Enabling output makes HttpURLConnection send the body as a POST.
					connection.setDoOutput(true);
					OutputStream output = connection.getOutputStream();
					try {
						output.write(body.getBytes("UTF-8"));
					} finally {
						output.close();
					}
					// Reading the response code completes the exchange; the status is only logged.
					Log.i(LOG_TAG, "Post " + request + ": " + connection.getResponseCode());
				} catch (IOException e) {
					Log.e(LOG_TAG, "Exception posting " + request, e);
				} finally {
					// The connection is still null when building the URL or opening the connection
					// threw.
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}
}
