package com.amazon.device.iap.model;

/** Stand-in for Amazon In-App Purchasing's user data. */
public class UserData {
	public String getUserId() {
		return null;
	}

	public String getMarketplace() {
		return null;
	}
}
