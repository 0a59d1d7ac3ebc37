package com.amazon.device.iap.model;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/** Stand-in for Amazon In-App Purchasing's answer to a product data request: no products. */
public class ProductDataResponse {
	public enum RequestStatus {
		SUCCESSFUL, FAILED, NOT_SUPPORTED
	}

	private RequestStatus requestStatus;

	public ProductDataResponse(RequestStatus requestStatus) {
		this.requestStatus = requestStatus;
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}

	public Map<String, Product> getProductData() {
		return Collections.emptyMap();
	}

	public Set<String> getUnavailableSkus() {
		return Collections.emptySet();
	}
}
