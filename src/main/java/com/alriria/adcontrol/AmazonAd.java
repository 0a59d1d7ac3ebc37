/*
 * Wraps the Amazon ad SDK as a controller that serves both a banner and an interstitial. initAds
 * must succeed first: it needs an Activity, creates the banner AdLayout and the SDK interstitial,
 * and attaches one listener to each. Banner load results go through AmazonAdListener to the
 * optional MoPubAd and then to the status interface. For the interstitial, a successful load sets
 * interstitialAdLoaded, and the next showInterstitial call consumes that flag.
 */
package com.alriria.adcontrol;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alriria.fishing.R;
import com.alriria.util.Util;

public class AmazonAd extends AdNetworkController implements BannerAd, InterstitialAd
{
	private static final String LOG_TAG = "AmazonAd";
	
	public static final String NETWORK_NAME = "Amazon";
	
	
	private AdLayout bannerAd;
	
	private com.amazon.device.ads.InterstitialAd interstitialAd;
	/**
	 * Set by AmazonInterstitialAdListener.onAdLoaded and cleared right after showAd, so each
	 * loaded interstitial is shown at most once.
	 */
	private boolean interstitialAdLoaded = false;
	
	
	private boolean isInitialized = false;
	/**
	 * Pixel height read from R.dimen.ad_height; it replaces the density-scaled 50dp height of the
	 * banner layout params.
	 */
	private float adHeight;
	
	/**
	 * Only the four-argument constructor sets this. When it is non-null, banner load success and
	 * failure are reported to it before the status interface.
	 */
	private MoPubAd mopubAd;
	/**
	 * Gives the inner listener classes the outer controller, so callbacks can pass it to
	 * getAdStatusInterface consumers and to MoPubAd.
	 */
	private AmazonAd thisAd;

	public AmazonAd(AdNetwork adNetwork, String placementName, String adType)
	{
		super(adNetwork, placementName, adType);
		
		thisAd = this;
	}
	
	public AmazonAd(AdNetwork adNetwork, String placementName, String adType, MoPubAd mopubAd)
	{
		super(adNetwork, placementName, adType);
		
		this.mopubAd = mopubAd;
		
		thisAd = this;
	}
	
	/**
	 * Returns true only when the controller is enabled, Util.isAmazonAdsEnabled allows it and the
	 * context is an Activity. isInitialized is set on success and is never cleared here.
	 */
	public boolean initAds(Context context, GoogleAnalyticsTracker _analTracker)
	{
		super.initAds(context, _analTracker);
		
		Log.i(LOG_TAG, "Init Ads");
		
		boolean initialized = isEnabled();

		if (initialized && Util.isAmazonAdsEnabled(context))
		{
			// Amazon Ads
			AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");

			// The AdLayout and the SDK interstitial are built from an Activity, so a plain Context
			// fails initialization without creating either ad.
			if (context instanceof Activity)
			{
				Activity activity = (Activity) context;

				Log.i(LOG_TAG, "Register Banner Ad");
				bannerAd = new AdLayout(activity, AdSize.SIZE_320x50);
				Resources r = context.getResources();
				adHeight = r.getDimension(R.dimen.ad_height);
				
				// The width is 320dp in pixels: at density 2.0 it is (int)(320 * 2.0) = 640 px,
				// with a starting height of 100 px.
				float scale = r.getDisplayMetrics().density;
				RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(
						(int) (320f * scale), (int) (50f * scale));
				adParam.addRule(RelativeLayout.CENTER_IN_PARENT);
				adParam.addRule(RelativeLayout.RIGHT_OF);
				
				// Overrides the scaled height with the dimension resource, truncated toward zero;
				// for example, 100.5 px becomes 100.
				adParam.height = (int) adHeight;
				
				bannerAd.setLayoutParams(adParam);
				
				
				bannerAd.setListener(new AmazonAdListener());

				interstitialAd = new com.amazon.device.ads.InterstitialAd(activity);
				
				interstitialAd.setListener(new AmazonInterstitialAdListener());
				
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
	

	/**
	 * adType is ignored. A true result means a request was issued, not that an ad arrived; the
	 * outcome comes later through AmazonAdListener.
	 */
	@Override
	public boolean loadAd(AdType adType)
	{
		boolean loaded = false;
		
		if (isEnabled() && bannerAd != null && isInitialized)
		{
			Log.i(LOG_TAG, "Load Ad");

			// Load the Amazon Ad
			AdTargetingOptions adOptions = new AdTargetingOptions();
			
			bannerAd.loadAd(adOptions);
			
			loaded = true;
		}
		
		return(loaded);
	}

	@Override
	public View getAdView()
	{
		// Before a successful initAds this is null even when the controller is enabled.
		return (isEnabled() ? bannerAd : null);
	}

	@Override
	public String getDefaultAdType()
	{
		return("banner");
	}

	@Override
	public void onDestroy()
	{
		if (bannerAd != null)
		{
			Log.i(LOG_TAG, "Destroy Banner Ad");
			bannerAd.destroy();
		}
	}

	private class AmazonAdListener implements AdListener
	{

		@Override
		public void onAdCollapsed(Ad arg0)
		{
			// The banner collapsing back from its expanded state is reported as a close.
			Log.i(LOG_TAG, "On Ad Collapsed");
			
			AdStatusInterface status = thisAd.getAdStatusInterface();
			if (status != null)
			{
				status.onAdClosed(thisAd);
			}
		}

		@Override
		public void onAdDismissed(Ad arg0)
		{
		}

		@Override
		public void onAdExpanded(Ad arg0)
		{
			// Expansion of the banner is reported to the status interface as a click.
			Log.i(LOG_TAG, "On Ad Expanded");
			
			AdStatusInterface status = thisAd.getAdStatusInterface();
			if (status != null)
			{
				status.onAdClicked(thisAd);
			}
		}

		@Override
		public void onAdFailedToLoad(Ad arg0, AdError error)
		{
			// MoPubAd is told of the failure before the status interface, so a parent controller
			// reacts before other observers.
			Log.i(LOG_TAG, "Failed To Load Ad: " + error.getMessage());
			
			if (mopubAd != null)
			{
				mopubAd.onCustomAdFailed(thisAd);
				
			}
			
			AdStatusInterface status = thisAd.getAdStatusInterface();
			if (status != null)
			{
				status.onAdLoadFailed(thisAd);
			}
		}

		@Override
		public void onAdLoaded(Ad arg0, AdProperties arg1)
		{
			Log.i(LOG_TAG, "Ad Loaded");
			
			// On success MoPubAd gets request-completed and then show, in that order, before the
			// status interface hears of the load.
			if (mopubAd != null)
			{
				mopubAd.onCustomAdRequestCompleted(thisAd);
				mopubAd.onShowCustomAd(thisAd);
			}
			
			AdStatusInterface status = thisAd.getAdStatusInterface();
			if (status != null)
			{
				status.onAdLoaded(thisAd);
			}
		}
		
	}


	// InterstitialAd methods

	@Override
	public boolean loadInterstitial(String placementId)
	{
		// placementId is ignored. True means loadAd was requested on the SDK interstitial, which
		// exists only after an initAds call that reached the Activity branch.
		boolean loaded = false;
		
		if (isEnabled() && interstitialAd != null)
		{
			Log.i(LOG_TAG, "Load Interstitial Ad");

			// Load the Amazon Ad
			interstitialAd.loadAd();
			
			loaded = true;
		}
		
		return(loaded);
	}

	@Override
	public boolean showInterstitial(ViewGroup viewGroup)
	{
		if (isEnabled() && interstitialAd != null)
		{
			Log.i(LOG_TAG, "Show Interstitial");
			
			// Without a completed load, nothing is shown and the flag stays false.
			if (interstitialAdLoaded)
			{
				interstitialAd.showAd();
				interstitialAdLoaded = false;
			}
			else
			{
				Log.i(LOG_TAG, "No Interstitial Loaded");
			}
		}

		return false;
	}
	
	private class AmazonInterstitialAdListener implements AdListener
	{

		@Override
		public void onAdCollapsed(Ad arg0)
		{
			Log.i(LOG_TAG, "On Interstitial Ad Collapsed");
			
			AdStatusInterface status = thisAd.getAdStatusInterface();
			if (status != null)
			{
				status.onAdClosed(thisAd);
			}
		}

		@Override
		public void onAdDismissed(Ad arg0)
		{
		}

		@Override
		public void onAdExpanded(Ad arg0)
		{
			Log.i(LOG_TAG, "On Interstitial Ad Expanded");
			
			AdStatusInterface status = thisAd.getAdStatusInterface();
			if (status != null)
			{
				status.onAdClicked(thisAd);
			}
		}

		@Override
		public void onAdFailedToLoad(Ad arg0, AdError error)
		{
			// Unlike the banner listener, interstitial failures are not forwarded to MoPubAd.
			Log.i(LOG_TAG, "Failed To Load Interstitial Ad: " + error.getMessage());
			
			
			AdStatusInterface status = thisAd.getAdStatusInterface();
			if (status != null)
			{
				status.onAdLoadFailed(thisAd);
			}
		}

		@Override
		public void onAdLoaded(Ad arg0, AdProperties arg1)
		{
			Log.i(LOG_TAG, "Interstitial Ad Loaded");
			
			// The flag is set before notifying, so a status callback that calls showInterstitial
			// from onAdLoaded will find the ad ready.
			interstitialAdLoaded = true;
			
			AdStatusInterface status = thisAd.getAdStatusInterface();
			if (status != null)
			{
				status.onAdLoaded(thisAd);
			}
		}
		
	}

}
