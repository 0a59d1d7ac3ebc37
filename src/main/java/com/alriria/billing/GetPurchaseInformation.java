/*
 * Builds a GET_PURCHASE_INFORMATION request holding notification ids and a nonce, and sends it
 * synchronously to the market billing service. It returns the request id from the reply, or
 * Billing.BILLING_RESPONSE_INVALID_REQUEST_ID when nothing could be sent. The single-id
 * constructor wraps its id in a one-element array.
 */
package com.alriria.billing;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

public class GetPurchaseInformation extends BillingRequest
{
    public static final String REQUEST_METHOD = "GET_PURCHASE_INFORMATION";
    private static final String LOG_TAG = "GetPurchaseInformation";

    private String[] notifyIds;
    private int startId;

    public GetPurchaseInformation(int startId, String notifyId)
    {
        this.startId = startId;
        notifyIds = new String[]{notifyId};
    }

    public GetPurchaseInformation(int startId, String[] notifyIds)
    {
        this.startId = startId;
        this.notifyIds = notifyIds;
    }


    @Override
    public long sendRequest(Context context, BillingService billingService, Billing billing)
    {
        long responseCode = Billing.BILLING_RESPONSE_INVALID_REQUEST_ID;
        if (context != null && billingService != null && billing != null)
        {
            IMarketBillingService marketBillingService = billingService.getMarketBillingService();
            if (marketBillingService != null)
            {
                // A nonce is fetched from billing.generateNonce() on each send, and only after the
                // null and binding checks pass.
                long nonce = billing.generateNonce();
                Bundle request = createBundle(context, REQUEST_METHOD);
                request.putLong(Billing3.BILLING_REQUEST_NONCE, nonce);
                request.putStringArray(Billing3.BILLING_REQUEST_NOTIFY_IDS, notifyIds);
                try
                {
                    Bundle response = marketBillingService.sendBillingRequest(request);
                    // A reply without a request id yields the invalid id, the same value a failed
                    // send returns.
                    responseCode = response.getLong(Billing3.BILLING_RESPONSE_REQUEST_ID, Billing.BILLING_RESPONSE_INVALID_REQUEST_ID);
                    Log.i(LOG_TAG, "Billing Response Request Id: " + responseCode);
                }
                catch (RemoteException e)
                {
                    Log.e(LOG_TAG, "Exception sending request to market billing service: ", e);
                }
            }
        }
        return responseCode;
    }
}
