package com.google.android.apps.analytics;

/**
 * Stand-in for the Google Analytics for Android tracker (outside SDK, not part of this build):
 * only the member the code calls here. It records nothing and sends nothing.
 */
public class GoogleAnalyticsTracker {

	public void trackEvent(String category, String action, String label, int value) {
	}
}
