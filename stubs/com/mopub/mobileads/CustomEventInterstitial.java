package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the MoPub SDK's CustomEventInterstitial (outside SDK, not part of this build): the
 * base of an interstitial adapter. Nothing here loads adapters.
 */
public abstract class CustomEventInterstitial {

	protected abstract void loadInterstitial(Context context, CustomEventInterstitialListener customEventInterstitialListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras);

	protected abstract void showInterstitial();

	protected abstract void onInvalidate();

	public interface CustomEventInterstitialListener {

		void onInterstitialLoaded();

		void onInterstitialFailed(MoPubErrorCode errorCode);
	}
}
