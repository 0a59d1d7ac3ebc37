/*
 * Receives the Amazon in-app purchasing callbacks and passes their useful results to the
 * AmazonBilling object given at construction. User data and product data are forwarded only when
 * the request succeeded. A successful purchase reports the buyer's user id and then completes the
 * purchase by SKU and receipt id, while other statuses are only logged. Every handler wraps its
 * work in catches for both Exception and Error, so a failure inside a callback is logged and never
 * leaves the method.
 */
package com.alriria.billing;

import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

public class AmazonPurchasingListener implements PurchasingListener {
	private static final String TAG = "AmazonPurchaseListener";
	private static final String LOG_TAG = "AmazonPurchaseListener";

	/**
	 * May be null; the user-data and product-data handlers skip forwarding in that case.
	 */
	private AmazonBilling amazonBilling;

	public AmazonPurchasingListener(final AmazonBilling amazonBilling) {
		this.amazonBilling = amazonBilling;
	}

	/**
	 * Process the UserData response.
	 * 
	 * @param response
	 *            users data response from the Amazon App Store. {@inheritDoc}
	 */
	@Override
	public void onUserDataResponse(UserDataResponse response) {
		Log.i(LOG_TAG, "onUserDataResponse");
		// A null response throws inside this block and ends as a logged exception rather than
		// escaping.
		try {
			UserDataResponse.RequestStatus status = response.getRequestStatus();

			switch (status) {
			case SUCCESSFUL:
				if (amazonBilling != null) {
					// Marketplace and user id come from the same user-data object, so both are
					// skipped together when it is missing.
					if (response.getUserData() != null) {
						amazonBilling.setUserData(response.getUserData().getUserId(), response.getUserData()
								.getMarketplace());
					}
				}
				break;

			case FAILED:
			case NOT_SUPPORTED:
				Log.e(LOG_TAG, "Failed to get User Data for Amazon IAP");
				break;
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception handling Amazon UserDataResponse", e);
		} catch (Error e) {
			Log.e(LOG_TAG, "Error handling Amazon UserDataResponse", e);
		}
	}

	/**
	 * Process the product data response.
	 * 
	 * @param productDataResponse
	 *            response from the Amazon App Store. {@inheritDoc}
	 */
	@Override
	public void onProductDataResponse(final ProductDataResponse productDataResponse) {
		Log.i(LOG_TAG, "onProductDataResponse");

		try {
			final ProductDataResponse.RequestStatus status = productDataResponse.getRequestStatus();

			switch (status) {
			case SUCCESSFUL:
				if (amazonBilling != null) {
					amazonBilling.onProductDataResponse(productDataResponse);
				}
				break;

			case FAILED:
			case NOT_SUPPORTED:
				// FAILED and NOT_SUPPORTED fall through to the same verbose log line, so both are
				// logged as FAILED.
				Log.v(TAG, "ProductDataRequestStatus: FAILED");
				break;
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception handling Amazon ProductDataResponse", e);
		} catch (Error e) {
			Log.e(LOG_TAG, "Error handling Amazon ProductDataResponse", e);
		}
	}

	/**
	 * Process the PurchaseUpdates response. No status is acted upon.
	 * 
	 * @param purchaseUpdatesResponse
	 *            response from the Amazon App Store. {@inheritDoc}
	 */
	@Override
	public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse purchaseUpdatesResponse) {
		Log.i(LOG_TAG, "onPurchaseUpdatesResponse");

		try {
			final PurchaseUpdatesResponse.RequestStatus status = purchaseUpdatesResponse.getRequestStatus();
			// Only a default branch exists, so every status, including SUCCESSFUL, leads to no
			// further action.
			switch (status) {
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception handling Amazon PurchaseUpdatesResponse", e);
		} catch (Error e) {
			Log.e(LOG_TAG, "Error handling Amazon PurchaseUpdatesResponse", e);
		}
	}

	/**
	 * Process the purchase response from the Amazon App Store.
	 * 
	 * @param purchaseResponse
	 *            response from the Amazon App Store.
	 */
	@Override
	public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
		Log.i(LOG_TAG, "onPurchaseResponse");

		// Unlike the other handlers, a null purchase response is tested here and ignored without
		// logging anything.
		if (purchaseResponse != null) {
			try {
				final PurchaseResponse.RequestStatus status = purchaseResponse.getRequestStatus();
				switch (status) {
				case SUCCESSFUL:
					final Receipt receipt = purchaseResponse.getReceipt();
					// A successful status without user data or without a receipt is dropped
					// silently. When both are present, the user id is set before the purchase is
					// completed.
					if (purchaseResponse.getUserData() != null && receipt != null) {
						amazonBilling.setUserId(purchaseResponse.getUserData().getUserId());
						amazonBilling.completePurchase(receipt.getSku(), receipt.getReceiptId());
					}
					break;

				case FAILED:
					// The remaining statuses are only logged at info level, and nothing is passed
					// on to AmazonBilling for them.
					Log.i(LOG_TAG, "onPurchaseResponse: FAILED");
					break;

				case INVALID_SKU:
					Log.i(LOG_TAG, "onPurchaseResponse: INVALID_SKU");
					break;

				case ALREADY_PURCHASED:
					Log.i(LOG_TAG, "onPurchaseResponse: ALREADY_PURCHASED");
					break;

				case NOT_SUPPORTED:
					Log.i(LOG_TAG, "onPurchaseResponse: NOT_SUPPORTED");
					break;
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, "Exception handling Amazon PurchaseResponse", e);
			} catch (Error e) {
				Log.e(LOG_TAG, "Error handling Amazon PurchaseResponse", e);
			}
		}
	}
}
