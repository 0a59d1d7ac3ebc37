package com.alriria.adcontrol;

import android.view.View;

/**
 * Implemented by controllers that show a banner. getAdView gives the banner view to place in a
 * layout, or null when there is none.
 */
public interface BannerAd
{
	public View getAdView();
}
