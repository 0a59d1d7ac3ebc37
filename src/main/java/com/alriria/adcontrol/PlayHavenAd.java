/*
 * Interstitial-only controller for PlayHaven. It records a placement name on load and reports a
 * show as successful only when it holds an Activity context and Util.isPlayhavenEnabled() returns
 * true.
 */
package com.alriria.adcontrol;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alriria.util.Util;

public class PlayHavenAd extends AdNetworkController implements InterstitialAd
{
	private static final String LOG_TAG = "PlayHavenAd";
	
	public static final String NETWORK_NAME = "PlayHaven";
	

	
	private boolean isInitialized = false;
	private boolean adLoaded = false; 
	
	private String placementId = "exit_game"; 
	
	public PlayHavenAd(AdNetwork adNetwork, String placementName, String adType)
	{
		super(adNetwork, placementName, adType);
	}
	

	public boolean loadAd()
	{
		return(loadAd(null));
	}
	

	/**
	 * Returns true on every call, whatever the argument.
	 */
	public boolean loadAd(AdType adType)
	{
		return (true);
		
	}
	
	public boolean initAds(Context context, GoogleAnalyticsTracker _analTracker)
	{
		super.initAds(context, _analTracker);
		
		boolean initialized = isEnabled();

		if (initialized)
			isInitialized = true;
		return (initialized);
		
	}

	@Override
	public boolean isInitialized()
	{
		return isInitialized;
	}



	/**
	 * A null or empty placement falls back to "exit_game". The method always returns true.
	 */
	@Override
	public boolean loadInterstitial(String placementId)
	{
		this.placementId = (placementId == null || placementId.length() == 0) 
				? "exit_game" : placementId;
		
		return true;
	}

	

	@Override
	public boolean showInterstitial(ViewGroup adViewGroup)
	{
		boolean shown = false;
		
		Context context = getContext();
		
		// This does not consult isEnabled or isInitialized; only the context type and the Util
		// flag decide the result.
		if (context instanceof Activity && Util.isPlayhavenEnabled())
		{
			shown = true;
		}
		
		return shown;
	}


	@Override
	public String getDefaultAdType()
	{
		return "interstitial";
	}

}
