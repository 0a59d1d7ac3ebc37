package com.alriria.billing;

import android.content.Context;
import android.os.Bundle;

/**
 * Abstract super class for all billing requests.
 */
public abstract class BillingRequest
{
    /**
     * Send a request to the Android Market In-app Billing service
     */
    public abstract long sendRequest(Context context, BillingService service, Billing billing);

    /**
     * Handle the response from Market. By default, don't do anything
     */
    public void handleResponse(Billing billing, int responseCode)
    {
        // do nothing
    }


    /**
     * Create a bundle with the billing api and package name. Method is used by every billing
     * request
     */
    protected Bundle createBundle(Context context, String billingRequestMethod)
    {
        // Every request carries the method name, API version and package name. Subclasses add
        // their own keys to this bundle.
        Bundle request = new Bundle();
        request.putString(Billing3.BILLING_REQUEST_METHOD, billingRequestMethod);
        request.putInt(Billing3.BILLING_REQUEST_API_VERSION, Billing.API_VERSION);
        request.putString(Billing3.BILLING_REQUEST_PACKAGE_NAME, context.getPackageName());
        return request;
    }


}
