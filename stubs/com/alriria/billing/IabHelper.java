package com.alriria.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for IabHelper, the helper class of Google's in-app billing v3 that Billing3 uses, with
 * the members Billing3 calls. There is no store here: setup succeeds, the player owns nothing and
 * every purchase comes back failed (cancelled) with no purchase, so nothing is ever paid for.
 * Only test code may set {@link #purchase}, a paid item the store then reports as owned and
 * bought, until it is consumed. Answers are given at once, on the caller's thread.
 */
public class IabHelper {
	/** The item the store reports as paid for; set by tests only. */
	static Purchase purchase;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful"));
	}

	public void dispose() {
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful"), new Inventory(purchase));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		if (purchase != null && purchase.getSku().equals(sku)) {
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		} else {
			listener.onIabPurchaseFinished(new IabResult(1, "User canceled"), null);
		}
	}

	public void consumeAsync(Purchase consumed, OnConsumeFinishedListener listener) {
		if (consumed == purchase) {
			purchase = null;
		}
		listener.onConsumeFinished(consumed, new IabResult(0, "Successful consume of sku " + consumed.getSku()));
	}
}
