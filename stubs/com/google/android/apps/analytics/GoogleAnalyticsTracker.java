/*
 * Stand-in for GoogleAnalyticsTracker of Google Analytics for Android (outside SDK): it sends
 * nothing and logs each call the game makes.
 */
package com.google.android.apps.analytics;

import android.util.Log;

public class GoogleAnalyticsTracker {

	private static final String LOG_TAG = "GoogleAnalyticsTracker";

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.i(LOG_TAG, "Event: " + category + ", " + action + ", " + label + ", " + value);
	}

	public void trackPageView(String page) {
		Log.i(LOG_TAG, "Page View: " + page);
	}

	public void dispatch() {
		Log.i(LOG_TAG, "Dispatch");
	}
}
