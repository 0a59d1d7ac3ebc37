/*
 * Wraps an IabHelper to run in-app purchases. The three-argument constructor creates the helper
 * and starts its asynchronous setup; a successful setup flags billing as supported and starts a
 * scan of owned items. Both that scan and the purchase callback in requestPurchase send each
 * purchase through verifyDP and then NotifyPurchaseComplete, which hands it to the response
 * listener, and they consume it only when the listener returns true. The activity must forward
 * results to handleActivityResult so the helper can finish a purchase flow. After close, every
 * helper-dependent method does nothing, since each checks iabHelper for null.
 */
package com.alriria.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alriria.util.Util;

import java.util.List;

/**
 * Billing backend using Google's In-App Billing for Version 3.
 */
public class Billing3 extends Billing
{
    // Purchase Responses
    public static final int PURCHASED = 0;
    public static final int CANCELED = 1;
    public static final int REFUNDED = 2;

    // Billing Response Codes
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_DEVELOPER_ERROR = 5;
    /**
     * BillingService uses RESULT_ERROR as the fallback when a response intent has no response code
     * extra, and CheckBillingSupportedRequest treats only RESULT_OK as support.
     */
    public static final int RESULT_ERROR = 6;

    /**
     * Passed as the developer payload of every purchase started by requestPurchase; verifyDP
     * accepts a purchase only when its payload equals this exact string, so purchases with any
     * other payload are never reported as complete or consumed.
     */
    public static final String DP = "71834eb4-22a0-4bdb-a09b-8ff70b4527a3";
    public static final String LK = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48EYykR1MJ/qcnoMZw/Em+jeNaktt+5";

    /**
     * BillingService.handleCommand matches incoming intent actions against these three strings and
     * ignores any other action.
     */
    public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
    public static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
    public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
    /**
     * Action of the implicit intent that BillingService.bindToMarketBillingService binds to.
     */
    public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";

    /**
     * Intent extra keys that BillingService.handleCommand reads for the purchase-state, notify and
     * response-code actions.
     */
    public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
    public static final String INAPP_SIGNATURE = "inapp_signature";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String INAPP_REQUEST_ID = "request_id";
    public static final String INAPP_RESPONSE_CODE = "response_code";

    // Billing request bundle keys
    public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
    public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
    public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
    public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
    public static final String BILLING_REQUEST_NOTIFY_IDS = "NOTIFY_IDS";
    public static final String BILLING_REQUEST_NONCE = "NONCE";
    public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";

    // Billing response bundle keys
    public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
    public static final String BILLING_RESPONSE_PURCHASE_INTENT = "PURCHASE_INTENT";
    public static final String BILLING_RESPONSE_REQUEST_ID = "REQUEST_ID";
    public static long BILLING_RESPONSE_INVALID_REQUEST_ID = -1;

    public static int API_VERSION = 1;

    private static final String LOG_TAG = "Billing3";


    /**
     * Starts false and becomes true only when IabHelper setup succeeds; setBillingSupported can
     * overwrite it either way, as CheckBillingSupportedRequest does with its own result.
     */
    private boolean isBillingSupported = false;
    /**
     * Null when built by the first two constructors or after close; every method that uses it
     * checks for null first and then does nothing.
     */
    private IabHelper iabHelper;

    /**
     * Leaves activity, listener and helper unset, so every helper-dependent method returns without
     * acting.
     */
    public Billing3()
    {
        // do nothing
    }
    
    /**
     * Creates no IabHelper, so requestPurchase, checkForPurchasedItems and consumeItem do nothing,
     * and billing counts as supported only if setBillingSupported says so.
     */
    public Billing3(Activity a, BillingResponseListener responseListener)
    {
        activity = a;
        billingResponseListener = responseListener;
        this.fk = null;
    }

    public Billing3(Activity a, BillingResponseListener responseListener, String fk)
    {
        activity = a;
        billingResponseListener = responseListener;
        this.fk = fk;

        // IabHelper receives the fixed string literal with fk appended; if fk is null, Java string
        // concatenation appends the text null instead of throwing.
        iabHelper = new IabHelper(activity, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48EYykR1MJ/qcnoMZw/Em+jeNaktt+5Dywre8PpPr9NHlaDxJ/W5+b6BmAlaUSinpiXf9Yym1ni1ktx2XuTbTXM8g1QQP5AjS3pFes4ikieuk55NifZG8as9J41Kh1NjZKKB/9+dIW5mMlRABiUf3CKw6OjC5tUXZHJkSLyB28tCLjbxI8nVPopipMkhPfClpI0LdQFIz2lCCvL76b8clWz" + fk);
        // Setup runs asynchronously, so isBillingSupported still reads false right after the
        // constructor returns, and the listener sets the flag later.
        iabHelper.startSetup
        (new IabHelper.OnIabSetupFinishedListener()
            {
                public void onIabSetupFinished(IabResult result)
                {
                    if (!result.isSuccess())
                    {
                        // oh noes, there was a problem.
                        Log.d(Billing3.LOG_TAG, "Problem setting up In-app Billing: " + result);
                        isBillingSupported = false;
                    }
                    else 
                    {
                        // Hooray, IAB is fully set up!
                        isBillingSupported = true;
                        // A successful setup immediately scans owned items, so any purchase still
                        // owned is verified, reported and consumed without waiting for a new
                        // purchase.
                        checkForPurchasedItems();
                    }
                }
        });
    }

    public Activity getActivity() 
    {
        return activity;
    }
    
    public void onStart()
    {
        // No service to bind to
    }


    @Override
    public boolean isAmazonBilling()
    {
        return false;
    }

    @Override
    public boolean isBillingSupported()
    {
        return isBillingSupported;
    }

    /**
     * Overwrites the flag set by the setup callback; whichever caller writes last wins.
     */
    @Override
    public void setBillingSupported(boolean supported)
    {
        isBillingSupported = supported;
    }

    /**
     * Disposing and nulling the helper makes pending inventory callbacks quit and turns later
     * purchase, query and consume calls into no-ops.
     */
    @Override
    public void close()
    {
        Log.i(LOG_TAG, "Close Billing");
        if (iabHelper != null)
        {
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    /**
     * Returns false when there is no helper, otherwise the helper's own answer; the activity must
     * route its results through here for the purchase listener to fire.
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(LOG_TAG, "Handle Activity Result");
        boolean handled = false;
        if (iabHelper != null)
        {
            handled = iabHelper.handleActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }

    /**
     * Starts an asynchronous query of owned items whose results arrive on the listener below;
     * nothing happens when the helper is null.
     */
    public void checkForPurchasedItems()
    {
        if (iabHelper != null)
        {
            IabHelper.QueryInventoryFinishedListener gotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
            {
                public void onQueryInventoryFinished(IabResult result, Inventory inventory)
                {
                    // if we were disposed of in the meantime, quit.
                    Log.d(LOG_TAG, "Query inventory finished.");
                    if (iabHelper == null) return;
                    if (result.isFailure())
                    {
                        Log.d(LOG_TAG, "Failed to query inventory");
                        return;
                    }
                    else
                    {
                        Log.d(LOG_TAG, "Query inventory was successful.");
                    }
                    if (inventory != null)
                    {
                        List<String> ownedSkus = inventory.getAllOwnedSkus();
                        // Each owned SKU goes through the same chain as a new purchase: payload
                        // check, then listener notification, then consumption only if the listener
                        // returned true.
                        for (String productId : ownedSkus)
                        {
                            Log.i(LOG_TAG, "Found Purchase: " + productId);
                            Purchase purchase = inventory.getPurchase(productId);
                            if (purchase != null)
                            {
                                if (verifyDP(purchase))
                                {
                                    // Example: an owned item whose payload equals DP is consumed
                                    // when the listener returns true; when the listener returns
                                    // false it stays owned, so the next scan finds and reports it
                                    // again.
                                    if (NotifyPurchaseComplete(purchase.getSku(), purchase.getOrderId(), purchase.getPurchaseTime(), purchase.getDeveloperPayload()))
                                    {
                                        Log.d(LOG_TAG, "Consume Purchase: " + purchase.getSku());
                                        consumeItem(purchase);
                                    }
                                    else
                                    {
                                        Log.d(LOG_TAG, "Unable to consume item: " + purchase.getSku());
                                    }
                                }
                                else
                                {
                                    // A payload mismatch is only logged: the item stays owned and
                                    // unconsumed, and each later scan logs it again without
                                    // telling the listener.
                                    Log.d(LOG_TAG, "DP Check Failed: " + purchase.getSku());
                                }
                            }
                        }
                    }
                }
            };
            // Any exception from starting the query is logged and swallowed, so callers get no
            // error signal and isBillingSupported is unchanged.
            try
            {
                iabHelper.queryInventoryAsync(gotInventoryListener);
            }
            catch (Exception e)
            {
                Log.e(LOG_TAG, "Exception starting inventory query: ", e);
            }
        }
    }


    /**
     * Does nothing when the helper or activity is null; otherwise it launches the purchase UI and
     * handles the outcome asynchronously.
     */
    public void requestPurchase(String productId)
    {
        Log.i(LOG_TAG, "Request Purchase: " + productId);

        if (iabHelper != null && activity != null)
        {
            IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
            {
                public void onIabPurchaseFinished(IabResult result, Purchase purchase)
                {
                    if (result != null)
                    {
                        if (result.isFailure())
                        {
                            Log.d(LOG_TAG, "Error purchasing: " + result);
                            // On failure the listener hears of it only when a Purchase object came
                            // back; a failure with a null purchase is only logged.
                            if (purchase != null)
                            {
                                billingResponseListener.onPurchaseFailed(purchase.getSku(), purchase.getOrderId(), purchase.getPurchaseTime(), purchase.getDeveloperPayload());
                            }
                        }
                        else
                        {
                            if (purchase != null)
                            {
                                // Unlike the inventory scan, a successful purchase with the wrong
                                // payload is reported to the listener as failed.
                                if (verifyDP(purchase))
                                {
                                    Log.d(LOG_TAG, "Order Id: " + purchase.getOrderId());
                                    // If the listener rejects the purchase, it is not consumed, so
                                    // it stays owned and the next checkForPurchasedItems call
                                    // offers it to the listener again.
                                    if (NotifyPurchaseComplete(purchase.getSku(), purchase.getOrderId(), purchase.getPurchaseTime(), purchase.getDeveloperPayload()))
                                    {
                                        consumeItem(purchase);
                                    }
                                }
                                else
                                {
                                    billingResponseListener.onPurchaseFailed(purchase.getSku(), purchase.getOrderId(), purchase.getPurchaseTime(), purchase.getDeveloperPayload());
                                    Log.d(LOG_TAG, "DP check failed");
                                }
                            }
                        }
                    }
                }
            };
            try
            {
                // Request code 7 identifies this purchase activity, and DP is attached as the
                // payload that verifyDP later checks; if the launch throws, the exception is
                // logged and the listener never fires.
                iabHelper.launchPurchaseFlow(activity, productId,
                        7, purchaseFinishedListener, Billing3.DP);
            }
            catch (Exception e)
            {
                Log.e(LOG_TAG, "Exception launching purchase flow: ", e);
            }
        }
    }

    /**
     * Returns true only for a non-null purchase whose payload exactly equals DP, case included; a
     * null purchase or null payload yields false.
     */
    private boolean verifyDP(Purchase purchase)
    {
        boolean verified = false;
        if (purchase != null)
        {
            String developerPayload = purchase.getDeveloperPayload();
            if (developerPayload != null && developerPayload.equals(DP))
            {
                verified = true;
            }
        }
        return verified;
    }

    /**
     * Consumption is asynchronous and its outcome is only logged; no listener is told, and a
     * failed consume leaves the item owned for the next scan to find.
     */
    public void consumeItem(Purchase purchase)
    {
        if (iabHelper != null)
        {
            IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
            {
                public void onConsumeFinished(Purchase purchase, IabResult result)
                {
                    // Defaults to an empty id so the log line still prints when the callback
                    // delivers no purchase.
                    String productId = "";
                    if (purchase != null)
                    {
                        productId = purchase.getSku();
                    }
                    if (!result.isSuccess())
                    {
                        Log.d(LOG_TAG, "Failed to consume item: " + productId);
                    }
                    else
                    {
                        Log.d(LOG_TAG, "Item consumed: " + productId);
                    }
                }
            };
            try
            {
                iabHelper.consumeAsync(purchase, consumeFinishedListener);
            }
            catch (Exception e)
            {
                Log.e(LOG_TAG, "Exception starting consume: ", e);
            }
        }
    }

    /**
     * Returns the listener's verdict, which decides whether callers consume the item; the listener
     * is called unconditionally, so it must be set.
     */
    public boolean NotifyPurchaseComplete(String productId, String orderId, long purchaseTime, String developerPayload)
    {
        if (productId != null && productId.equals("android.test.purchased"))
        {
            // test purchases get a generated order id
            orderId = Util.generateUniqueId();
        }
        boolean isValid = billingResponseListener.onPurchaseComplete(productId, orderId, purchaseTime, developerPayload);
        return isValid;
    }
}
