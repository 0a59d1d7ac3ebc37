package com.alriria.billing;

/**
 * Receives the results of in-app billing. onPurchaseComplete returns true when the purchase was
 * recorded; only then is it confirmed to the store (consumed or fulfilled).
 */
public interface BillingResponseListener {
	public boolean onPurchaseComplete(String productId, String orderId, long purchaseTime, String developerPayload);

	public void onPurchaseFailed(String productId, String orderId, long purchaseTime, String developerPayload);

	public void onPurchaseCanceled(String productId, String orderId, long purchaseTime, String developerPayload);

	public void onPurchaseRefunded(String productId, String orderId, long purchaseTime, String developerPayload);

	public void onPurchaseResponse(String productId, int responseCode);
}
