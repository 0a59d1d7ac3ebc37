/*
 * Application subclass whose startup only runs the superclass onCreate and logs one info message.
 */
package com.alriria.fishing;

import android.app.Application;
import android.util.Log;

public class FishingApplication extends Application {

	private static final String LOG_TAG = "FishingApplication";
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(LOG_TAG, "FishingApplication.onCreate");
		
	}
	
}
