package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Mobile Ads AdListener (outside SDK, not part of this build): the ad events
 * the code implements. The stand-in ads never raise them.
 */
public interface AdListener {

	public void onAdCollapsed(Ad ad);

	public void onAdDismissed(Ad ad);

	public void onAdExpanded(Ad ad);

	public void onAdFailedToLoad(Ad ad, AdError error);

	public void onAdLoaded(Ad ad, AdProperties adProperties);
}
