/*
 * Passes straight through to AdControlSingleton: initialize builds it from the client profile, and
 * getAdController asks it for a placement's network.
 */
package com.alriria.adcontrol;

import android.content.Context;

import com.alriria.appcontrol.ClientInfo;

/**
 * Static facade over AdControlSingleton. getAdController returns null until initialize() has run.
 */
public class AdControl {

	public static void initialize(Context context, ClientInfo clientInfo, boolean isEnabled) {
		AdControlSingleton.initialize(context, clientInfo, isEnabled);
	}

	public static AdNetworkController getAdController(String placementName) {
		AdControlSingleton adControlSingleton = AdControlSingleton.getInstance();
		// The singleton may still be null here, so the null check turns that case into a null
		// result rather than an exception.
		return adControlSingleton != null ? adControlSingleton.getAdNetwork(placementName) : null;
	}
}
