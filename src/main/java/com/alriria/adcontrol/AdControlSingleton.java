/*
 * Holds the process-wide ad control configuration and answers which ad network controller to use
 * for a named placement. initialize must run first: it builds the single instance, or on later
 * calls swaps its client info and enabled flag, and in both cases runs update. update loads a
 * bundled XML configuration from the app assets and a downloaded one, and keeps one of them. The
 * lookup methods then delegate to the chosen AdCtrl, returning null or 0 while none is loaded or
 * ads are inactive.
 */
package com.alriria.adcontrol;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alriria.appcontrol.ClientInfo;
import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.w3c.dom.Document;

public class AdControlSingleton {
	
	private final static String 	LOG_TAG = "AdControlSingleton";
	/**
	 * Null until initialize is first called; getInstance only logs in that case and returns null.
	 */
	private static AdControlSingleton adControlInstance;
	private ClientInfo clientInfo;
	private AdCtrl adCtrl;
	private boolean adsActive = true;
	
	
	public static AdControlSingleton getInstance() {
		if (adControlInstance == null) {
			Log.e(LOG_TAG, "Singleton not initialized");
		}
		return adControlInstance;
	}
	
	public static void initialize(Context context, ClientInfo clientInfo) {
		initialize(context, clientInfo, true);
	}
	
	public static void initialize(Context context, ClientInfo clientInfo, boolean isEnabled) {
		if (adControlInstance == null) {
			adControlInstance = new AdControlSingleton(context.getApplicationContext(), clientInfo, isEnabled);
		} else {
			// Re-initializing reloads the configuration with the new client info, which the
			// parsers receive when building the AdCtrl.
			adControlInstance.clientInfo = clientInfo;
			adControlInstance.adsActive = isEnabled;
			adControlInstance.update(context.getApplicationContext());
		}
	}
	
	public AdControlSingleton(Context context, ClientInfo clientInfo, boolean isEnabled) {
		this.clientInfo = clientInfo;
		adsActive = isEnabled;
		update(context);
	}

	public int getVersion() {
		return adCtrl != null ? adCtrl.getVersion() : 0;
	}

	public int getSerialNumber() {
		return adCtrl != null ? adCtrl.getSerialNumber() : 0;
	}
	
	public AdCtrl loadDefaultAdCtrl(Context context) {
		AssetManager assetManager = context.getAssets();

		try {
			InputStream istr = assetManager.open("game_data/adctrl.xml");
			if (istr != null) {				
				return AdControlParser.parse(istr, clientInfo);
			}
		} catch  (IOException e) {
			Log.e("Util", "Error Loading AdCtrl Data: " , e);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception parsing default AdCtrl", e);
		}
		return null;
	}
	
	public AdCtrl loadLatestAdCtrl(Context context) {
		try {
			Document xmlDoc = Util.getLatestAdCtrl(context);
			if (xmlDoc != null) {
				AdCtrl newAdCtrl = AdControlParser.parse(xmlDoc, clientInfo);
				// Only versions up to 1 are accepted; a downloaded file with a higher version is
				// dropped, so update falls back to the bundled asset.
				if (newAdCtrl != null && newAdCtrl.getVersion() > 1) {
					Log.i(LOG_TAG, "Invalid Adctrl version");
					return null;
				}
				return newAdCtrl;
			} 
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception parsing latest AdCtrl", e);
		}
		
		return null;
		
	}
	
	public boolean update(Context context) {
		// With ads inactive, the previous adCtrl is left in place and false is returned.
		if (adsActive) {
			AdCtrl defaultAdCtrl = loadDefaultAdCtrl(context);
			AdCtrl latestCtrl = loadLatestAdCtrl(context);
			// The downloaded control wins only when both loaded and its serial is at least the
			// bundled one's. A bundled serial of 5 and a downloaded 7 picks the download, and a
			// downloaded 4 keeps the bundle. A missing bundle leaves adCtrl null even if a
			// download exists.
			if (latestCtrl != null && defaultAdCtrl != null && latestCtrl.getSerialNumber() >= defaultAdCtrl.getSerialNumber()) {
				adCtrl = latestCtrl;
			} else {
				adCtrl = defaultAdCtrl;
			}
			if (adCtrl != null) {
				Util.setLastAdCtrlSerialNumber(context, adCtrl.getSerialNumber());
				Log.i(LOG_TAG, "Ad Ctrl Client Group: " + getClientGroupName());
				return true;
			}
		} 
		return false;
	}

	public AdNetworkController getAdNetwork(String placementName) {
		if (adsActive && adCtrl != null) {
			return adCtrl.getAdNetwork(placementName);
		}
		return null;
	}
	
	/**
	 * currentNetwork must not be null; the next network is looked up by its placement name.
	 */
	public AdNetworkController getNextAdNetwork(AdNetworkController currentNetwork) {
		if (adsActive && adCtrl != null) {
			String placementName = currentNetwork.getPlacementName();
			if (placementName != null) {
				return adCtrl.getNextAdNetwork(placementName, currentNetwork);
			}
		}
		return null;
	}
	
	public List<AdPlacement> getAdPlacements() {
		// Unlike the network lookups, this ignores the adsActive flag.
		return adCtrl != null ? adCtrl.getAdPlacements() : null;
	}
	
	public String getClientGroupName() {
		return adCtrl != null ? adCtrl.getClientGroupName() : null;
	}

	public boolean adsActive() {
		return adsActive;
	}

	public void setAdsActive(boolean adsActive) {
		this.adsActive = adsActive;
	}
	
	
}
