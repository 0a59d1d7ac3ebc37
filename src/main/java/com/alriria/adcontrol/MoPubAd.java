/*
 * Ad controller for MoPub, configured from its AdNetwork: the constructor takes the ad unit ID and
 * picks interstitial or banner mode. initAds validates the context inside a try block, so any
 * exception there reports failure. initAmazonAd and initInMobiAd create child controllers that
 * receive this object as their MoPubAd, so child load outcomes come back through the onCustomAd
 * callbacks. onShowCustomInterstitial forwards display to customInterstitial when that is set.
 */
package com.alriria.adcontrol;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alriria.fishing.R;
import com.alriria.util.Util;

import java.util.HashMap;

public class MoPubAd extends AdNetworkController implements BannerAd, InterstitialAd
{
	private static final String LOG_TAG = "MoPubAd";
	
	public static final String TEST_INTERSTITIAL = "YOUR_MOPUB_TEST_INTERSTITIAL_ID"; 
	public static final String END_OF_ROUND_INTERSTITIAL = "YOUR_MOPUB_END_OF_ROUND_INTERSTITIAL_ID"; 
	public static final String EXIT_GAME_INTERSTITIAL = "YOUR_MOPUB_EXIT_GAME_INTERSTITIAL_ID"; 
	
	public static final String NETWORK_NAME = "MoPub";
	
	private boolean isInitialized = false;
	private float adHeight;
	
	
	private String adId = "YOUR_MOPUB_AD_UNIT_ID";
	
	private AmazonAd amazonAd;
	private InMobiAd inmobiAd;
	
	private InterstitialAd customInterstitial = null;

	private ViewGroup interstitialViewGroup = null;
	
	/**
	 * Chosen once, in the constructor, from adNetwork.isInterstitial(); initAds branches on it.
	 */
	private boolean isInterstitial = false;
	
	public MoPubAd(AdNetwork adNetwork, String placementName, String adType)
	{
		super(adNetwork, placementName, adType);
		
		// With a null adNetwork, the default ad unit ID and banner mode are kept. A null or empty
		// network ID also leaves adId at its default.
		if (adNetwork != null)
		{
			String id = adNetwork.getId();
			if (id != null && id.length() > 0)
				adId = id;
			
			isInterstitial = adNetwork.isInterstitial();
		}
	}
	
	/**
	 * Returns false for a disabled controller, a null context, or any exception thrown during
	 * setup; each of these leaves isInitialized unchanged.
	 */
	public boolean initAds(Context context, GoogleAnalyticsTracker _analTracker)
	{
		super.initAds(context, _analTracker);
		
		
		boolean initialized = isEnabled();

		try
		{
			if (initialized && context != null)
			{
				if (isInterstitial)
				{
					if (context instanceof Activity)
					{
						HashMap<String, Object> localExtraMap = new HashMap<String, Object>();
						localExtraMap.put("AdNetworkController", this);
						
					}

				}
				else
				{
					// Banner mode computes a 320x50dp box and then replaces its height with the
					// ad_height dimension, as the Amazon controller does.
					Resources r = context.getResources();
					adHeight = r.getDimension(R.dimen.ad_height);
					
					float scale = r.getDisplayMetrics().density;
					RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(
							(int) (320f * scale), (int) (50f * scale));
					adParam.addRule(RelativeLayout.CENTER_IN_PARENT);
					adParam.addRule(RelativeLayout.RIGHT_OF);
					
					adParam.height = (int) adHeight;

				}
				
			}
			else
			{
				initialized = false;
			}
		}
		catch(Exception ex)
		{
			Log.e(LOG_TAG, "Exception initializing MoPubAd", ex);
			initialized = false;
		}
		if (initialized)
			isInitialized = true;
		return (initialized);
		
	}

	@Override
	public boolean isInitialized()
	{
		return isInitialized;
	}
	
	@Override
	public boolean loadAd()
	{
		return(loadAd(null));
	}
	

	@Override
	public boolean loadAd(AdType adType)
	{
		boolean loaded = false;
		return(loaded);
	}

	@Override
	public View getAdView()
	{
		return (isEnabled() ? null : null);
	}

	@Override
	public String getDefaultAdType()
	{
		return("banner");
	}


	@Override
	public void onDestroy()
	{
	}
	
	public void adFailed()
	{
	}

	public void onCustomAdFailed(AdNetworkController adController)
	{
		Log.i(LOG_TAG, "onCustomAdFailed");
		
	}

	public void onCustomAdRequestCompleted(AdNetworkController adController)
	{
		Log.i(LOG_TAG, "onCustomAdRequestCompleted");
		boolean loaded = false;
		
		if (adController instanceof BannerAd)
			loaded = true;
		

	}

	public void onShowCustomAd(AdNetworkController adController)
	{
		Log.i(LOG_TAG, "onShowCustomAd");
		
	}
	
	/**
	 * The order is construct, initialize, load. If getContext() is not an Activity, initAds fails
	 * and the load reports false.
	 */
	public void initInMobiAd()
	{
		inmobiAd = new InMobiAd(adNetwork, getPlacementName(), getAdType(), this);
		
		inmobiAd.initAds(getContext(), getAnalytics());
		
		inmobiAd.loadAd();
	}

	public void initAmazonAd()
	{
		// This checks the same Util flag that AmazonAd.initAds checks again. When the flag is off,
		// the child is never created and adFailed runs instead.
		if (Util.isAmazonAdsEnabled(getContext()))
		{
			Log.i(LOG_TAG, "Init Amazon Ad");
			// Passing this makes the AmazonAd banner listener call onCustomAdRequestCompleted,
			// onShowCustomAd or onCustomAdFailed here.
			amazonAd = new AmazonAd(adNetwork, getPlacementName(), getAdType(), this);
			
			amazonAd.initAds(getContext(), getAnalytics());
			
			amazonAd.loadAd();
		}
		else
		{
			Log.i(LOG_TAG, "Amazon Ads Disabled");
			adFailed();
		}
	}
	
	@Override
	public boolean loadInterstitial(String placementId)
	{
		
		Log.i(LOG_TAG, "Load Interstitial");
		
		return false;
	}

	@Override
	public boolean showInterstitial(ViewGroup viewGroup)
	{
		Log.i(LOG_TAG, "Show Interstitial");
		
		return false;
	}

	public void onCustomInterstitialFailed(AdNetworkController adController)
	{
		Log.i(LOG_TAG, "onCustomInterstitialFailed");
	}

	public void onCustomInterstitialRequestCompleted(AdNetworkController adController)
	{
		Log.i(LOG_TAG, "onCustomInterstitialRequestCompleted");
			
	}

	public void onShowCustomInterstitial(AdNetworkController adController)
	{
		Log.i(LOG_TAG, "onShowCustomInterstitial");
		
		// Any exception from the delegate's showInterstitial is logged and swallowed, so it does
		// not reach the caller. The stored view group may be null.
		if (customInterstitial != null)
		{
			try
			{
				customInterstitial.showInterstitial(interstitialViewGroup);
			}
			catch(Exception ex)
			{
				Log.e(LOG_TAG, "Exception showing custom Interstitial", ex);
			}
		}
			
	}
}
