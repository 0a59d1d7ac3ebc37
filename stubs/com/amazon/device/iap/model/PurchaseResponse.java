package com.amazon.device.iap.model;

/** Stand-in for Amazon In-App Purchasing's answer to a purchase request: never a receipt. */
public class PurchaseResponse {
	public enum RequestStatus {
		SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED
	}

	private RequestStatus requestStatus;

	public PurchaseResponse(RequestStatus requestStatus) {
		this.requestStatus = requestStatus;
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}

	public Receipt getReceipt() {
		return null;
	}

	public UserData getUserData() {
		return null;
	}
}
