/*
 * Asks the market billing service for a purchase intent for one product, hands it to
 * billing.showPurchasePage and returns the request id from the reply. The later response code for
 * that request arrives through handleResponse, which forwards it to
 * billing.reportPurchaseResponseCode together with the stored product id.
 */
package com.alriria.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

/**
 * Request from Market In-app Billing a purchase for a user and launch the purchase
 * activity intent.
 */
public class PurchaseRequest extends BillingRequest
{
    public static final String REQUEST_METHOD = "REQUEST_PURCHASE";
    private static final String LOG_TAG = "PurchaseRequest";
    private String productId;

    public PurchaseRequest(String productId)
    {
        this.productId = productId;    
    }
    
    @Override
    public void handleResponse(Billing billing, int responseCode)
    {
        // A null Billing drops the response code silently.
        if (billing != null)
        {
            billing.reportPurchaseResponseCode(productId, responseCode);
        }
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
                Bundle request = createBundle(context, REQUEST_METHOD);
                request.putString(Billing3.BILLING_REQUEST_ITEM_ID, productId);
                try
                {
                    Bundle response = marketBillingService.sendBillingRequest(request);
                    PendingIntent purchaseIntent = (PendingIntent)response.getParcelable(Billing3.BILLING_RESPONSE_PURCHASE_INTENT);
                    // With no purchase intent in the reply, no page is shown and the invalid id is
                    // returned even though the service answered.
                    if (purchaseIntent != null)
                    {
                        billing.showPurchasePage(purchaseIntent);
                        // The request id is read only after the purchase page has been shown.
                        responseCode = response.getLong(Billing3.BILLING_RESPONSE_REQUEST_ID, Billing.BILLING_RESPONSE_INVALID_REQUEST_ID);
                        Log.i(LOG_TAG, "Billing Response Request Id: " + responseCode);
                    }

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
