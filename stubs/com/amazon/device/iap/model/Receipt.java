package com.amazon.device.iap.model;

/** Stand-in for Amazon In-App Purchasing's purchase receipt. */
public class Receipt {
	private String sku;
	private String receiptId;

	public Receipt(String sku, String receiptId) {
		this.sku = sku;
		this.receiptId = receiptId;
	}

	public String getSku() {
		return sku;
	}

	public String getReceiptId() {
		return receiptId;
	}
}
