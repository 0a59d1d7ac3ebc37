package com.amazon.device.iap.model;

/** Stand-in for Amazon In-App Purchasing's product data. */
public class Product {
	public String getTitle() {
		return null;
	}

	public Price getPrice() {
		return null;
	}
}
