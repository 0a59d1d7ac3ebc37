package com.amazon.device.iap.model;

import java.math.BigDecimal;
import java.util.Currency;

/** Stand-in for Amazon In-App Purchasing's price of a product. */
public class Price {
	public Currency getCurrency() {
		return null;
	}

	public BigDecimal getValue() {
		return null;
	}
}
