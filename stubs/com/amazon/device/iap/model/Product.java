package com.amazon.device.iap.model;

/** Stand-in for Amazon In-App Purchasing's product data. */
public class Product {
	private String title;
	private Price price;

	public Product(String title, Price price) {
		this.title = title;
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public Price getPrice() {
		return price;
	}
}
