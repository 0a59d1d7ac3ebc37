/*
 * Base class for one ad network's controller inside a placement, holding what every network
 * shares. That is the network descriptor and its client info, the placement name, the ad type, an
 * enabled flag, an auto-continue flag and, once initAds runs, the context and analytics tracker.
 * Subclasses supply loading and their default ad type. The lifecycle hooks are empty here except
 * onPause, which closes an attached interstitial dialog. Status events reach the app through the
 * AdStatusInterface held by the client info.
 */
package com.alriria.adcontrol;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alriria.appcontrol.ClientInfo;
import com.alriria.display.dialog.CustomInterstitialDialog;
import com.alriria.util.Util;

abstract public class AdNetworkController {
	
	public final static String AD_NETWORK_CONTROLLER = "AdNetworkController";
	
	public final static String AD_TYPE_BANNER = "banner";
	public final static String AD_TYPE_INTERSTITIAL = "interstitial";
	public final static String AD_TYPE_VIDEO = "video";
	
	private String adType;

	private boolean isEnabled = true;
	private boolean autoContinue = true;
	protected ClientInfo clientInfo;
	protected GoogleAnalyticsTracker analytics;
	private Context context;
	private String placementName;
	protected AdNetwork adNetwork;
	private CustomInterstitialDialog interstitialDialog;
	
	public AdNetworkController(AdNetwork adNetwork, String placementName, String adType) {
		this.adNetwork = adNetwork;
		this.placementName = placementName;
		// getDefaultAdType is called from this constructor, so a subclass override runs before the
		// subclass's own fields are initialized and must not rely on them.
		this.adType = (adType == null || adType.length() == 0) ? getDefaultAdType() : adType;
		if (adNetwork != null) {
			// With a null network, clientInfo stays null and getAdStatusInterface returns null, so
			// the status forwarding here and in AdMobAd is skipped.
			this.clientInfo = adNetwork.getClientInfo();
		}
	}
	
	public String getName() {
		return adNetwork != null ? adNetwork.getName() : null;
	}
	
	public String getAdType() {
		return adType;
	}
	
	abstract public String getDefaultAdType();
	
	public ClientInfo getClientInfo() {
		return clientInfo;
	}
	
	public Context getContext() {
		return context;
	}
	
	public GoogleAnalyticsTracker getAnalytics() {
		return analytics;
	}
	
	public AdStatusInterface getAdStatusInterface() {
		return clientInfo != null ? clientInfo.getAdStatusInterface() : null;
	}
	
	public String getPlacementName() {
		return placementName;
	}
	
	public boolean isEnabled() {
		return isEnabled;
	}
	
	public void setAutoContinue(boolean value) {
		autoContinue = value;
	}
	
	public boolean isAutoContinue() {
		return autoContinue;
	}
	
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
	
	/**
	 * Subclasses call this first so getContext and the analytics helpers see the values passed
	 * here.
	 */
	public boolean initAds(Context context, GoogleAnalyticsTracker analytics) 
	{
		this.context = context;
		this.analytics = analytics;
		return true;
	}
	 	
	public boolean loadAdToViewGroup(ViewGroup layout) {
		return false;
	}
	
	public void onCreate() {
		
	}
	
	
	public void onStart() {
	}	
	
	public void onResume() {
	}
	

	public void onPause() {
		// Closes a dialog set through setInterstitialDialog when the host pauses.
		if (interstitialDialog != null) {
			interstitialDialog.closeDialog();
		}
	}
	
	public void onStop() {
	}	
	
	public void onDestroy() {
	}
	
	abstract public boolean loadAd();

	abstract public boolean loadAd(AdType adType);
	
	abstract public boolean isInitialized();
	
	public void onInterstitialDismissed() {
		// Inform AdControl
		AdStatusInterface adInterface = getAdStatusInterface();
		if (adInterface != null) {
			adInterface.onInterstitialAdDismissed(this);
		}
	}
	
	public void setInterstitialDialog(CustomInterstitialDialog interstitialDialog) {
		this.interstitialDialog = interstitialDialog;
	}
	
	
	/**
	 * Records analytics to the tracker passed to initAds.
	 */
	protected void recordAnalytics(String category, String action) {
		// Uses the tracker stored by initAds; before that call it is null.
		Util.recordAnalytics(analytics, category, action);
	}

	protected void recordAnalytics(String category, String action, String label) {
		Util.recordAnalytics(analytics, category, action, label);
	}

	protected void recordAnalytics(String category, String action, int value) {
		Util.recordAnalytics(analytics, category, action, value);
	}

	protected void recordAnalytics(String category, String action,
			String label, int value) {
		Util.recordAnalytics(analytics, category, action, label, value);
	}
	
	

}
