package com.alriria.adcontrol;

import android.view.ViewGroup;

/**
 * Implemented by controllers that show full-screen ads.
 */
public interface InterstitialAd
{
	public boolean loadInterstitial(String placementId);
	public boolean showInterstitial(ViewGroup adLayout);
}
