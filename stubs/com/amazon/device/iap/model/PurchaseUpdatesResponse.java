package com.amazon.device.iap.model;

/** Stand-in for Amazon In-App Purchasing's answer to a purchase updates request. */
public class PurchaseUpdatesResponse {
	public enum RequestStatus {
		SUCCESSFUL, FAILED, NOT_SUPPORTED
	}

	public RequestStatus getRequestStatus() {
		return RequestStatus.NOT_SUPPORTED;
	}
}
