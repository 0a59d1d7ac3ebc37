package com.amazon.device.iap.model;

import java.math.BigDecimal;
import java.util.Currency;

/** Stand-in for Amazon In-App Purchasing's price of a product. */
public class Price {
	private Currency currency;
	private BigDecimal value;

	public Price(Currency currency, BigDecimal value) {
		this.currency = currency;
		this.value = value;
	}

	public Currency getCurrency() {
		return currency;
	}

	public BigDecimal getValue() {
		return value;
	}
}
