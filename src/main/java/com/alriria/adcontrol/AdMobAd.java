/*
 * Wraps an AdMob ad unit as either a banner view or an interstitial, chosen by the network's
 * interstitial flag at construction. initAds must run before anything loads: it builds the AdView
 * or the InterstitialAd and attaches a listener that forwards AdMob events to the
 * AdStatusInterface from the client info. Banners are then requested through loadAd and fetched by
 * callers through getAdView. Interstitials go through loadInterstitial and then showInterstitial.
 * Each load call does nothing and reports failure while the controller is disabled.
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobAd extends AdNetworkController implements BannerAd, InterstitialAd {
	
	public static final String NETWORK_NAME = "AdMob";
	private final static String LOG_TAG = "AdMobAd";
	
	private boolean isInitialized = false;

	private boolean isInterstitial = false;
	/**
	 * Kept only when the network supplies no non-empty id; otherwise it is replaced in the
	 * constructor.
	 */
	private String adId = "ca-app-pub-0000000000000000/0000000000";
	private AdView adView;
	private com.google.android.gms.ads.InterstitialAd interstitialAd;
	
	public AdMobAd(AdNetwork adNetwork, String placement, String adType) {
		super(adNetwork, placement, adType);
		if (adNetwork != null) {
			String id = adNetwork.getId();
			if (id != null && id.length() > 0) {
				adId = id;
			}
			// Fixes the mode for the object's lifetime: initAds builds only the interstitial or
			// only the banner, never both.
			isInterstitial  = adNetwork.isInterstitial();
		}
	}

	@Override
	public boolean initAds(Context context, GoogleAnalyticsTracker analytics) {
		super.initAds(context, analytics);
		// Captured so the anonymous listeners can pass this controller to the status callbacks.
		final AdMobAd ad = this;
		try {
			boolean isOk  = isEnabled();
			
			if (isOk && context != null) {
				Activity activity = (Activity) context;
				
				if (isInterstitial) {
					if (context instanceof Activity) {
						interstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
						interstitialAd.setAdUnitId(adId);
						interstitialAd.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {
								AdStatusInterface adStatusInterface = ad.getAdStatusInterface();
								if (adStatusInterface != null) {
									adStatusInterface.onAdClosed(ad);
								}
							}
							
							@Override
							public void onAdFailedToLoad(int error) {
								Log.i(LOG_TAG, "Failed To Load Interstitial Ad: " + error);
								AdStatusInterface adStatusInterface = ad.getAdStatusInterface();
								if (adStatusInterface != null) {
									adStatusInterface.onAdLoadFailed(ad);
								}							
							}
							
							@Override
							public void onAdLoaded() {
								Log.i(LOG_TAG, "Interstitial Ad Loaded");
								AdStatusInterface adStatusInterface = ad.getAdStatusInterface();
								if (adStatusInterface != null) {
									adStatusInterface.onAdLoaded(ad);
								}								
							}
							
							@Override
							public void onAdOpened() {
								Log.i(LOG_TAG, "On Interstitial Ad Opened");
								AdStatusInterface adStatusInterface = ad.getAdStatusInterface();
								if (adStatusInterface != null) {
									// Opening the interstitial is reported as a click, as is
									// leaving the application below.
									adStatusInterface.onAdClicked(ad);
								}								
							}
							
							@Override
							public void onAdLeftApplication() {
								Log.i(LOG_TAG, "On Interstitial Ad Left Application");
								AdStatusInterface adStatusInterface = ad.getAdStatusInterface();
								if (adStatusInterface != null) {
									adStatusInterface.onAdClicked(ad);
								}								
							}
						});
					}
				} else {
					// Create a view for the AdMob banner
					adView = new AdView(activity);
					adView.setAdUnitId(adId);
					adView.setAdSize(AdSize.BANNER);
	
					// Convert ad banner dimensions from dip values to integer pixel values
					// on different resolution devices
					Resources r = context.getResources();
					// The banner width is 320 density-independent pixels converted to pixels: a
					// density of 2.0 gives 640 px and 1.5 gives 480 px, while the height wraps the
					// content.
					float scale = r.getDisplayMetrics().density;		
					
					// Adding layout attributes and parameters
					RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams((int) (320 * scale), RelativeLayout.LayoutParams.WRAP_CONTENT);
					adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					adParams.addRule(RelativeLayout.RIGHT_OF);
					adView.setLayoutParams(adParams);
					
					adView.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							AdStatusInterface adStatusInterface = ad.getAdStatusInterface();
							if (adStatusInterface != null) {
								adStatusInterface.onAdClosed(ad);
							}
						}
						
						@Override
						public void onAdFailedToLoad(int error) {
							Log.i(LOG_TAG, "Failed To Load Ad: " + error);
							AdStatusInterface adStatusInterface = ad.getAdStatusInterface();
							if (adStatusInterface != null) {
								adStatusInterface.onAdLoadFailed(ad);
							}							
						}
						
						@Override
						public void onAdLoaded() {
							Log.i(LOG_TAG, "Ad Loaded");
							AdStatusInterface adStatusInterface = ad.getAdStatusInterface();
							if (adStatusInterface != null) {
								adStatusInterface.onAdLoaded(ad);
							}								
						}
						
						@Override
						public void onAdOpened() {
							Log.i(LOG_TAG, "On Ad Opened");
							AdStatusInterface adStatusInterface = ad.getAdStatusInterface();
							if (adStatusInterface != null) {
								adStatusInterface.onAdClicked(ad);
							}								
						}
						
						@Override
						public void onAdLeftApplication() {
							Log.i(LOG_TAG, "On Ad Left Application");
							AdStatusInterface adStatusInterface = ad.getAdStatusInterface();
							if (adStatusInterface != null) {
								adStatusInterface.onAdClicked(ad);
							}								
						}
						
					});
				}
				// Reached in both modes once the ad object is built; any exception during setup
				// skips this and returns false.
				isInitialized = true;
				return true;
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception initializing AdMobAd", e);	
			
		}
		return false;
	}
	
	@Override
	public boolean isInitialized() {
		return isInitialized;
	}

	@Override
	public boolean loadAd() {
		return loadAd(null);
	}

	@Override
	public boolean loadAd(AdType adType) {
		Log.i(LOG_TAG, "Load AdMob Ad");
		if (isEnabled()) {
			if (adView != null) {
				try {
					adView.loadAd(new AdRequest.Builder().build());
					return true;
				} catch (Exception e) {
					Log.e(LOG_TAG, "Exception loading Ad", e);
				}
			}
		}
		return false;
	}

	@Override
	public View getAdView() {
		return isEnabled() ? adView : null;
	}

	@Override
	public String getDefaultAdType() {
		// Also used by the base constructor when the placement gives no type, which happens before
		// this class's fields are set.
		return AD_TYPE_BANNER;
	}
	
	@Override
	public boolean loadInterstitial(String baseUrl) {
		Log.i(LOG_TAG, "Load Interstitial");
		boolean isOk  = isEnabled();
		if (isOk && interstitialAd != null) {
			try {
				Log.i(LOG_TAG, "Loading Interstitial");
				// Each call issues a fresh request; showInterstitial only shows the ad once AdMob
				// reports it loaded.
				requestNewInterstitial();
				return true;
			} catch (Exception e) {
				Log.e(LOG_TAG, "Exception loading Interstitial" , e);
			}
		}
		
		return false;
	}
	
	@Override
	public boolean showInterstitial(ViewGroup adLayout) {
		Log.i(LOG_TAG, "Show Interstitial");
		// The result is false only when disabled: a null interstitial, a pending load or an
		// exception while showing all return true as long as the controller is enabled.
		boolean isOk  = isEnabled();
		if (isOk && interstitialAd != null && interstitialAd.isLoaded()) {
			try {
				Log.i(LOG_TAG, "Showing Interstitial");
				// Sets the flag callers read through isAutoContinue before the ad is shown.
				setAutoContinue(true);
				interstitialAd.show();
				return true;
			} catch (Exception e) {
				Log.e(LOG_TAG, "Exception showing Interstitial" , e);
			}
		} else if (isOk && interstitialAd != null && !interstitialAd.isLoaded()) {
			Log.i(LOG_TAG, "Ad Not Ready");
			return true;
		}
		
		return isOk ? true : false;
	}

	private void requestNewInterstitial() {
		if (interstitialAd != null) {
			  AdRequest adRequest = new AdRequest.Builder()
		      .build();
			  
			  interstitialAd.loadAd(adRequest);
		}
		
	}

	
	

}
