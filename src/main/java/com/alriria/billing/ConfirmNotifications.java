/*
 * Builds a CONFIRM_NOTIFICATIONS request carrying one or more notification ids, sends it
 * synchronously to the market billing service and returns the request id from the reply. The
 * single-id constructor wraps its id in a one-element array, so sendRequest always puts an array
 * under the notify-ids key.
 */
package com.alriria.billing;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

/**
 * Confirm received purchase notifications with the Market billing service
 */
public class ConfirmNotifications extends BillingRequest
{
    public static final String REQUEST_METHOD = "CONFIRM_NOTIFICATIONS";
    private static final String LOG_TAG = "ConfirmNotifications";

    private String[] notifyIds;
    private int startId;

    public ConfirmNotifications(int startId, String notifyId)
    {
        this.startId = startId;
        notifyIds = new String[]{notifyId};
    }

    public ConfirmNotifications(int startId, String[] notifyIds)
    {
        this.startId = startId;
        this.notifyIds = notifyIds;
    }


    @Override
    public long sendRequest(Context context, BillingService billingService, Billing billing)
    {
        // Stays the invalid id if any argument is null, the service is unbound, the call throws,
        // or the reply has no request id.
        long responseCode = Billing.BILLING_RESPONSE_INVALID_REQUEST_ID;
        if (context != null && billingService != null && billing != null)
        {
            IMarketBillingService marketBillingService = billingService.getMarketBillingService();
            if (marketBillingService != null)
            {
                Bundle request = createBundle(context, REQUEST_METHOD);
                request.putStringArray(Billing3.BILLING_REQUEST_NOTIFY_IDS, notifyIds);
                try
                {
                    Bundle response = marketBillingService.sendBillingRequest(request);
                    // The invalid id is also the default when the reply lacks a request id, so
                    // callers cannot tell that case from a failed send.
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
