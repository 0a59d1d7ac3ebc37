package com.amazon.device.iap.model;

import java.util.UUID;

/** Stand-in for Amazon In-App Purchasing's request id. */
public class RequestId {
	private final String id = UUID.randomUUID().toString();

	public String toString() {
		return id;
	}
}
