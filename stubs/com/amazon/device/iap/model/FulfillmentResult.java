package com.amazon.device.iap.model;

/** Stand-in for Amazon In-App Purchasing's fulfilment result. */
public enum FulfillmentResult {
	FULFILLED, UNAVAILABLE
}
