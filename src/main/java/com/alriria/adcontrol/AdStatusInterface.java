package com.alriria.adcontrol;

/**
 * Receives the ad events of every controller made for a ClientInfo.
 */
public interface AdStatusInterface
{
	public void onAdLoadFailed(AdNetworkController adController);
	public void onAdLoaded(AdNetworkController adController);
	public void onAdClicked(AdNetworkController adController);
	public void onAdClosed(AdNetworkController adController);
	public void onAdShown(AdNetworkController adController);
	public void onInterstitialAdDismissed(AdNetworkController adController);
}
