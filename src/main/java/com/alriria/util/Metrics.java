/*
 * Sends analytics events through a GoogleAnalyticsTracker, with overloads that fill a null label
 * and a zero value. The recordOneTime variants send an event only if a boolean flag keyed by an
 * identifier is unset in the private "MetricsRecorded" SharedPreferences, then set it, so each
 * identifier is sent at most once per install data. recordOneTimeUserMetric fans one action out
 * into several user and device categories under a single flag.
 */
package com.alriria.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alriria.appcontrol.AppControl;

// This class captures various metrics to be sent to Google Analytics
public class Metrics {

	private static final String LOG_TAG = "Metrics";
	private static final String METRICS_RECORDED = "MetricsRecorded";

	
	public static void record(final GoogleAnalyticsTracker analyticsTracker, final String category, final String action) {
		
		record(analyticsTracker, category, action, null, 0);
	}


	public static void record(final GoogleAnalyticsTracker analyticsTracker, final String category, final String action, final String label) {
		
		record(analyticsTracker, category, action, label, 0);
	}
	
	
	public static void record(final GoogleAnalyticsTracker analyticsTracker, final String category, final String action, final int value) {
		
		record(analyticsTracker, category, action, null, value);
	}
	
	
	public static void record(final GoogleAnalyticsTracker analyticsTracker, final String category, final String action, final String label, final int value) {
		
		// A null tracker silently drops the event; callers using recordOneTime still get their
		// flag set, so that event is not sent later.
		if (analyticsTracker != null) {
			
			Log.i(LOG_TAG, "Record Analytics Event: " + category + ", " + action + ", " + label + ", " + value);
			analyticsTracker.trackEvent(category, action, label, value);
		}
	}
	
	
	public static void recordOneTime(final GoogleAnalyticsTracker analyticsTracker, final Context context, final String metricIdentifier, final String category, final String action) {
		
		recordOneTime(analyticsTracker, context, metricIdentifier, category, action, null, 0);
	}
	
	
	public static void recordOneTime(final GoogleAnalyticsTracker analyticsTracker, final Context context, final String metricIdentifier, final String category, final String action, final String label) {
		
		recordOneTime(analyticsTracker, context, metricIdentifier, category, action, label, 0);
	}
	
	
	public static void recordOneTime(final GoogleAnalyticsTracker analyticsTracker, final Context context, final String metricIdentifier, final String category, final String action, final int value) {
		
		recordOneTime(analyticsTracker, context, metricIdentifier, category, action, null, value);
	}

	
	public static void recordOneTime(final GoogleAnalyticsTracker analyticsTracker, final Context context, final String metricIdentifier, final String category, final String action, final String label, final int value) {
		
		// The flag is written after record returns, whether or not the tracker accepted the event.
		if (!wasMetricRecorded(context, metricIdentifier)) {
			
			record(analyticsTracker, category, action, label, value);
			setMetricRecorded(context, metricIdentifier, true);
		}
	}
	
	
	public static void recordOneTimeUserMetric(final GoogleAnalyticsTracker analyticsTracker, final Context context, final String action) {
		
		recordOneTimeUserMetric(analyticsTracker, context, action, 0);
	}
	
	
	public static void recordOneTimeUserMetric(final GoogleAnalyticsTracker analyticsTracker, final Context context, final String action, final int value) {
		
		// The flag key is "OneTimeUser" plus the action, so the same action sent with different
		// values counts as one metric.
		final String metricIdentifer = "OneTimeUser" + action;
		
		if (!wasMetricRecorded(context, metricIdentifer)) {
			
			record(analyticsTracker, "User Metrics", "All Users", action, value);
			
			// Record the metric by user group
			String appClientGroup = AppControl.getClientGroupName();
			
			// The client group is fetched again for the event instead of reusing appClientGroup.
			if (appClientGroup != null) {
				
				record(analyticsTracker, "User Metrics", AppControl.getClientGroupName(), action, value);
			}
			
			// Record metric by new users
			if (Util.getFirstInstalledVersion(context) >= 53) {
				
				record(analyticsTracker, "User Metrics", "New Users", action, value);
			}
			
			// Record the metric by device
			record(analyticsTracker, "User Device Metrics", Build.MODEL, action, value);
			
			setMetricRecorded(context, metricIdentifer, true);
		}
	}
	
	
	/**
	 * Unknown identifiers read as false, so any new identifier is treated as not yet recorded.
	 */
	public static boolean wasMetricRecorded(final Context context, final String metricIdentifier) {
		
		SharedPreferences metricsRecordedPrefs = context.getSharedPreferences(METRICS_RECORDED, Context.MODE_PRIVATE);
		
		return metricsRecordedPrefs.getBoolean(metricIdentifier, false);
	}
	
	
	public static void setMetricRecorded(final Context context, final String metricIdentifier, final boolean isRecorded) {
		
		SharedPreferences metricsRecordedPrefs = context.getSharedPreferences(METRICS_RECORDED, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = metricsRecordedPrefs.edit();
		
		editor.putBoolean(metricIdentifier, isRecorded);
		
		// commit writes synchronously, so the flag is on disk before this method returns.
		editor.commit();
	}
}
