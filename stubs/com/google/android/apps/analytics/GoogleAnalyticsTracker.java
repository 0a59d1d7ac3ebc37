package com.google.android.apps.analytics;

import android.util.Log;

/**
 * Stand-in for Google Analytics' tracker (the old Android SDK), with the member the credit code
 * calls: it logs each event and sends nothing.
 */
public class GoogleAnalyticsTracker {
	private static final String LOG_TAG = "GoogleAnalyticsTracker";

	public void trackEvent(String category, String action, String label, int value) {
		Log.i(LOG_TAG, "Event: " + category + ", " + action + ", " + label + ", " + value);
	}
}
