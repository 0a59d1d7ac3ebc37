package com.amazon.device.iap.model;

/** Stand-in for Amazon In-App Purchasing's purchase receipt. */
public class Receipt {
	public String getSku() {
		return null;
	}

	public String getReceiptId() {
		return null;
	}
}
