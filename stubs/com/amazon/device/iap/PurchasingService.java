package com.amazon.device.iap;

import android.content.Context;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Set;

/**
 * Stand-in for Amazon In-App Purchasing's PurchasingService, with the members the billing code
 * calls. There is no Amazon Appstore here: each request is answered NOT_SUPPORTED at once, on the
 * caller's thread, so no product is offered and no purchase is ever made.
 */
public class PurchasingService {
	public static final boolean IS_SANDBOX_MODE = false;

	private static PurchasingListener listener;

	public static void registerListener(Context context, PurchasingListener purchasingListener) {
		listener = purchasingListener;
	}

	public static RequestId getUserData() {
		listener.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.NOT_SUPPORTED));
		return new RequestId();
	}

	public static RequestId getProductData(Set<String> skus) {
		listener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.NOT_SUPPORTED));
		return new RequestId();
	}

	public static RequestId purchase(String sku) {
		listener.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.NOT_SUPPORTED));
		return new RequestId();
	}

	public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
	}
}
