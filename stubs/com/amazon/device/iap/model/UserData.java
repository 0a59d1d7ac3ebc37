package com.amazon.device.iap.model;

/** Stand-in for Amazon In-App Purchasing's user data. */
public class UserData {
	private String userId;
	private String marketplace;

	public UserData(String userId, String marketplace) {
		this.userId = userId;
		this.marketplace = marketplace;
	}

	public String getUserId() {
		return userId;
	}

	public String getMarketplace() {
		return marketplace;
	}
}
