/*
 * A broadcast receiver that takes a play count reported back for one expansion package and
 * forwards it to analytics. The package name and tracker are fixed at construction, so one
 * receiver instance serves one expansion.
 */
package com.alriria.fishing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alriria.util.Util;

public class ExpansionLoader extends BroadcastReceiver {
	public static final String ACTION_GET_EXPANSION_DATA = "com.alriria.intent.action.GET_EXPANSION_DATA";		
	private static final String LOG_TAG = "ExpansionLoader";
	private GoogleAnalyticsTracker analytics;
	private String expansionPackage;
	
	public ExpansionLoader( GoogleAnalyticsTracker analytics, String expansionPackage ) {
		this.analytics = analytics;
		this.expansionPackage = expansionPackage;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i( LOG_TAG, "Action Received: " + action );
		// getResultExtras(true) creates an empty Bundle when none was set, and getInt returns 0
		// for a missing PlayCount, so a reply without that key is recorded as a count of 0.
		Bundle extras = getResultExtras( true );
		int count = extras.getInt("PlayCount");
		Log.i( LOG_TAG, "Receive Play Count " + expansionPackage + " - " + count );
		Util.recordExpansionPlayCountAnalytics( analytics, expansionPackage, count );
	}

}
