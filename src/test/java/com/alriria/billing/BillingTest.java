/*
 * Drives the three billing classes, Billing, Billing3 and AmazonBilling, through one
 * BillingResponseListener that counts completed and failed purchases. The field accept decides
 * what onPurchaseComplete returns, which lets a test refuse a purchase. The v3 test sets the
 * static IabHelper.purchase to the purchase Billing3 will find, and clearPurchase resets it after
 * every test so it cannot carry over into the next one. The assertions check only the counters and
 * the state of that static field.
 */
package com.alriria.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	/**
	 * The package prefix plus the catalog id buy_ac_1000.
	 */
	private static final String SKU = "com.alriria.fishing.item.buy_ac_1000";

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private int completed, failed;
	/**
	 * The v3 test sets this to false to check that a purchase the listener does not accept is left
	 * unconsumed.
	 */
	private boolean accept = true;

	private final BillingResponseListener listener = new BillingResponseListener() {
		public boolean onPurchaseComplete(String productId, String orderId, long purchaseTime, String developerPayload) {
			completed++;
			return accept;
		}

		public void onPurchaseFailed(String productId, String orderId, long purchaseTime, String developerPayload) {
			failed++;
		}

		public void onPurchaseCanceled(String productId, String orderId, long purchaseTime, String developerPayload) {
		}

		public void onPurchaseRefunded(String productId, String orderId, long purchaseTime, String developerPayload) {
		}

		public void onPurchaseResponse(String productId, int responseCode) {
		}
	};

	@After
	public void clearPurchase() {
		// IabHelper.purchase is static, so it is cleared after each test.
		IabHelper.purchase = null;
	}

	@Test
	public void eachBackEndAnswersUnpaid() {
		// Google Play v2: the game's BillingService binds, then the market service (its stand-in)
		BillingService service = Robolectric.setupService(BillingService.class);
		// Makes a bindService call for BillingService receive the binder from the service's own
		// onBind.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(activity, BillingService.class), service.onBind(null));
		Billing billing = new Billing(activity, listener, "key");
		// Runs the main looper so that the queued service connection reaches Billing before the
		// purchase is requested.
		shadowOf(Looper.getMainLooper()).idle();
		billing.requestPurchase(SKU);
		// The market side connects with a plain Binder; the asserts that follow show billing
		// reported as unsupported and no purchase completed.
		service.onServiceConnected(null, new Binder());
		assertFalse(billing.isBillingSupported());
		service.unbind();

		Billing3 billing3 = new Billing3(activity, listener, "key");
		billing3.requestPurchase(SKU);

		AmazonBilling amazonBilling = new AmazonBilling(activity, listener);
		amazonBilling.onStart();
		amazonBilling.requestPurchase(SKU);
		assertFalse(amazonBilling.isBillingSupported());

		// None of the three back ends completed a purchase of SKU.
		assertEquals(0, completed);
	}

	@Test
	public void googlePlayDataNeedsItsNonceAndSignature() {
		Billing billing = new Billing(activity, listener);
		String order = "\"orders\":[{\"purchaseState\":0,\"productId\":\"" + SKU + "\",\"packageName\":\"p\",\"purchaseTime\":1,\"orderId\":\"1\"}]}";

		// A nonce of 5 that this Billing never generated: the data is dropped without even a
		// failure callback.
		billing.onPurchaseStateChanged(1, "{\"nonce\":5," + order, "c2lnbmF0dXJl");
		assertEquals(0, failed);
		// With a nonce from generateNonce the order gets past the nonce check, but it is reported
		// through onPurchaseFailed, never onPurchaseComplete.
		billing.onPurchaseStateChanged(1, "{\"nonce\":" + billing.generateNonce() + "," + order, "c2lnbmF0dXJl");
		assertEquals(1, failed);
		assertEquals(0, completed);
	}

	@Test
	public void aV3PurchaseCountsOnlyWithItsPayloadAndIsConsumedOnlyOnceAccepted() {
		// A purchase whose developer payload differs from Billing3.DP counts as failed.
		IabHelper.purchase = new Purchase(SKU, "order1", 1L, "another payload");
		Billing3 billing3 = new Billing3(activity, listener, "key");
		billing3.requestPurchase(SKU);
		assertEquals(1, failed);
		assertEquals(0, completed);

		// The payload matches, but the listener refuses the purchase, so completed rises while the
		// purchase stays in IabHelper.purchase.
		IabHelper.purchase = new Purchase(SKU, "order2", 1L, Billing3.DP);
		accept = false;
		billing3.requestPurchase(SKU);
		assertEquals(1, completed);
		assertNotNull(IabHelper.purchase);

		accept = true;
		// checkForPurchasedItems finds the same purchase again; this time it is accepted and
		// consumed, which clears IabHelper.purchase.
		billing3.checkForPurchasedItems();
		assertEquals(2, completed);
		assertNull(IabHelper.purchase);
		assertTrue(billing3.isBillingSupported());
	}
}
