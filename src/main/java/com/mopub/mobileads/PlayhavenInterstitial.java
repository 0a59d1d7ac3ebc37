/*
 * Adapts an interstitial to MoPub's custom-event interface. loadInterstitial saves the listener
 * and context, fails with a configuration error when the context is not an Activity, and otherwise
 * takes the placement from the server extras and reports success at once. showInterstitial later
 * reads the saved context, so a load must come first.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alriria.util.Util;

import java.util.Map;

/**
 * The Class PlayhavenInterstitial.
 */
public class PlayhavenInterstitial extends CustomEventInterstitial {

	/** The m interstitial listener. */
	private CustomEventInterstitialListener mInterstitialListener;

	/** The context. */
	private Context context;

	/**
	 * Default placement, kept when the server extras give no String "placement".
	 */
	private String placementId = "exit_game";
	
	/** The log tag. */
	private static final String LOG_TAG = "PlayhavenInterstitial";

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.mopub.mobileads.CustomEventInterstitial#loadInterstitial(android.content.Context
	 * ,
	 * com.mopub.mobileads.CustomEventInterstitial.CustomEventInterstitialListener
	 * , java.util.Map, java.util.Map)
	 */
	@Override
	protected void loadInterstitial(Context context,
			CustomEventInterstitialListener interstitialListener,
			Map<String, Object> localExtras,
			Map<String, String> serverExtras) {
		mInterstitialListener = interstitialListener;
		this.context = context;

		Activity activity = null;
		if (context instanceof Activity)
			activity = (Activity) context;

		if (activity == null) {
			mInterstitialListener
					.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		} else {
			// Reset on each load so a placement from an earlier load does not carry over.
			placementId = "exit_game";

			// Read in the custom event string
			Object pId = serverExtras.get("placement");
			// A non-String value under "placement" is ignored and the default stays.
			if (pId != null && pId instanceof String) {
				placementId = (String) pId;
				Log.i(LOG_TAG, "Server Placement: " + placementId);
			}

			// Success is reported without fetching any ad content.
			mInterstitialListener.onInterstitialLoaded();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mopub.mobileads.CustomEventInterstitial#onInvalidate()
	 */
	@Override
	protected void onInvalidate() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mopub.mobileads.CustomEventInterstitial#showInterstitial()
	 */
	@Override
	protected void showInterstitial() {
		Log.d("MoPub", "Showing Playhaven interstitial ad.");

		// Uses the context saved by loadInterstitial; before any load it is null, so this test is
		// false.
		if (this.context instanceof Activity) {
			if (Util.isPlayhavenEnabled()) {
			}
		}

	}
}
