package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (outside SDK, not part of this build): the ad events
 * the code overrides. The stand-in ads never raise them.
 */
public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
