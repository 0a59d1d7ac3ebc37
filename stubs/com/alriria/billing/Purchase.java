package com.alriria.billing;

/**
 * Stand-in for Purchase of Google's in-app billing v3 helper classes: one owned item. Only
 * test code makes one (see IabHelper.purchase).
 */
public class Purchase {
	private String sku;
	private String orderId;
	private long purchaseTime;
	private String developerPayload;

	public Purchase(String sku, String orderId, long purchaseTime, String developerPayload) {
		this.sku = sku;
		this.orderId = orderId;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
