package com.alriria.billing;

/**
 * One order from a Google Play purchase state change, as read from its signed data. verified
 * tells whether the data's signature checked out.
 */
public class BillingPurchase {
	public int purchaseState;
	public String notificationId;
	public String productId;
	public String orderId;
	public long purchaseTime;
	public String developerPayload;
	public boolean verified;

	public BillingPurchase(int purchaseState, String notificationId, String productId, String orderId,
			long purchaseTime, String developerPayload, boolean verified) {
		this.purchaseState = purchaseState;
		this.notificationId = notificationId;
		this.productId = productId;
		this.orderId = orderId;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
		this.verified = verified;
	}
}
