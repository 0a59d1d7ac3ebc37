/*
 * Ad controller for the InMobi network. It counts as initialized only when it is enabled and given
 * an Activity, and it records a process-wide flag on the first such initialization. It keeps an
 * optional MoPubAd parent and a self reference, following the same constructor pattern as the
 * other network controllers.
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

public class InMobiAd extends AdNetworkController implements BannerAd, InterstitialAd
{
	private static final String LOG_TAG = "InMobiAd";
	
	private static final boolean TEST_MODE = false;
	
	public static final String TEST_IN_MOBI_ID = "YOUR_INMOBI_TEST_ID";
	
	public static final String NETWORK_NAME = "InMobi";
	
	private boolean isInitialized = false;
	private float adHeight;
	
	/**
	 * Static, so it is shared by every InMobiAd instance. The first initialization with an
	 * Activity sets it, and nothing in this class resets it.
	 */
	public static boolean inMobiInitialized = false;
	
	/**
	 * Only the four-argument constructor sets this. MoPubAd.initInMobiAd uses that constructor to
	 * pass itself in.
	 */
	private MoPubAd mopubAd;
	private InMobiAd thisAd;

	public InMobiAd(AdNetwork adNetwork, String placementName, String adType)
	{
		super(adNetwork, placementName, adType);
		
		Log.i(LOG_TAG, "InMobiAd constructor");
		
		thisAd = this;
	}
	
	public InMobiAd(AdNetwork adNetwork, String placementName, String adType, MoPubAd mopubAd)
	{
		super(adNetwork, placementName, adType);
		
		this.mopubAd = mopubAd;
		
		Log.i(LOG_TAG, "InMobiAd constructor");
		
		thisAd = this;
	}
	
	/**
	 * Returns false when the controller is disabled or the context is not an Activity. Only a true
	 * result sets isInitialized.
	 */
	public boolean initAds(Context context, GoogleAnalyticsTracker _analTracker)
	{
		super.initAds(context, _analTracker);
		
		Log.i(LOG_TAG, "Init Ads");
		
		boolean initialized = isEnabled();

		if (initialized)
		{
			if (context instanceof Activity)
			{
				if (!inMobiInitialized)
				{
					inMobiInitialized = true;
				}
				
				Resources r = context.getResources();
				adHeight = r.getDimension(R.dimen.ad_height);
				
				float scale = r.getDisplayMetrics().density;
				RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(
						(int) (320f * scale), (int) (50f * scale));
				adParam.addRule(RelativeLayout.CENTER_IN_PARENT);
				adParam.addRule(RelativeLayout.RIGHT_OF);
				
				adParam.height = (int) adHeight;

			}
			else
			{
				initialized = false;
			}
			
		}
		else
		{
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
		
		isEnabled();
		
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


	
	// InterstitialAd methods

	@Override
	public boolean loadInterstitial(String placementId)
	{
		boolean loaded = false;
		
		isEnabled();
		
		return(loaded);
	}

	@Override
	public boolean showInterstitial(ViewGroup viewGroup)
	{
		Log.i(LOG_TAG, "Interstitial not ready");
		
		return (isEnabled());
	}

}
