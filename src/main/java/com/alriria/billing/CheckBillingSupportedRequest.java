/*
 * Asks the market billing service synchronously whether billing is supported and stores the answer
 * through billing.setBillingSupported; it returns Billing.BILLING_RESPONSE_INVALID_REQUEST_ID in
 * every case.
 */
package com.alriria.billing;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

/**
 * Request billing support from Android Market In-app Billing.
 */
public class CheckBillingSupportedRequest extends BillingRequest
{
    public static final String REQUEST_METHOD = "CHECK_BILLING_SUPPORTED";
    private static final String LOG_TAG = "CheckBillingSupportRequest";

    @Override
    public long sendRequest(Context context, BillingService billingService, Billing billing)
    {
        // A null argument or an unbound market service skips the request and leaves the supported
        // flag untouched.
        if (context != null && billingService != null && billing != null)
        {
            IMarketBillingService marketBillingService = billingService.getMarketBillingService();
            if (marketBillingService != null)
            {
                Bundle request = createBundle(context, REQUEST_METHOD);
                try
                {
                    Bundle response = marketBillingService.sendBillingRequest(request);
                    // Bundle.getInt returns 0 for a missing key, and 0 equals RESULT_OK, so a
                    // response with no code counts as supported.
                    int responseCode = response.getInt(Billing3.BILLING_RESPONSE_RESPONSE_CODE);
                    Log.i(LOG_TAG, "Response Code: " + responseCode);
                    boolean success = responseCode == Billing3.RESULT_OK;
                    Log.i(LOG_TAG, "Billing Supported: " + success);
                    billing.setBillingSupported(success);
                }
                catch (RemoteException e)
                {
                    // On a remote failure the flag keeps its previous value.
                    Log.e(LOG_TAG, "Exception sending request to market billing service: ", e);
                }
            }
        }
        return Billing.BILLING_RESPONSE_INVALID_REQUEST_ID;
    }
}
