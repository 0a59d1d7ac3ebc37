package com.amazon.device.ads;

import android.app.Activity;

/**
 * Stand-in for the Amazon Mobile Ads InterstitialAd (outside SDK, not part of this build): it loads
 * and shows nothing.
 */
public class InterstitialAd {

	public InterstitialAd(Activity activity) {
	}

	public void setListener(AdListener adListener) {
	}

	public boolean loadAd() {
		return false;
	}

	public boolean showAd() {
		return false;
	}
}
