/*
 * Runs as an Android service that binds to the market billing service and relays its intents to a
 * Billing object. onStartCommand hands each non-null intent to handleCommand. Once setBilling has
 * supplied a Billing, handleCommand maps the three known actions to onPurchaseStateChanged,
 * onNotify or onResponseCode, passing the intent's extras. The service is also its own connection
 * callback: onServiceConnected stores the remote interface in a static field and calls
 * billing.sendRequests(), and request classes later read that field through
 * getMarketBillingService.
 */
package com.alriria.billing;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

/**
 * Service for connecting to the asynchronous Android Market Billing Service.
 */
public class BillingService extends Service implements ServiceConnection
{
    private static final String LOG_TAG = "BillingService";
    /**
     * Static, so every instance shares one connection; it is null until connected and again after
     * disconnect or unbind, and request classes skip sending while it is null.
     */
    private static IMarketBillingService marketBillingService;
    /**
     * Until setBilling is called, handleCommand drops every intent and a new connection sends no
     * requests.
     */
    private Billing billing;

    private final IBinder billingBinder = new BillingBinder();

    /**
     * Lets a client that bound through onBind reach this service instance, for example to call
     * setBilling.
     */
    public class BillingBinder extends Binder
    {
        BillingService getService()
        {
            return BillingService.this;
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.i(LOG_TAG, "Service starting with onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.i(LOG_TAG, "On Start Command");
        // With START_STICKY the system may restart the service with a null intent, which is
        // skipped here.
        if (intent != null)
        {
            handleCommand(intent, startId);
        }
        return START_STICKY;
    }

    private void handleCommand(Intent intent, int startId)
    {
        String action = intent.getAction();
        Log.i(LOG_TAG, "Handle Command: " + action);

        if (billing != null)
        {
            if (action.equals(Billing3.ACTION_PURCHASE_STATE_CHANGED))
            {
                String signedData = intent.getStringExtra(Billing3.INAPP_SIGNED_DATA);
                String signature = intent.getStringExtra(Billing3.INAPP_SIGNATURE);
                billing.onPurchaseStateChanged(startId, signedData, signature);
            }
            else if (action.equals(Billing3.ACTION_NOTIFY))
            {
                String notifyId = intent.getStringExtra(Billing3.NOTIFICATION_ID);
                billing.onNotify(startId, notifyId);
            }
            else if (action.equals(Billing3.ACTION_RESPONSE_CODE))
            {
                // Missing extras default to request id -1 and RESULT_ERROR, so a malformed intent
                // still reaches onResponseCode as an error.
                long requestId = intent.getLongExtra(Billing3.INAPP_REQUEST_ID, -1);
                int responseCodeIndex = intent.getIntExtra(Billing3.INAPP_RESPONSE_CODE, Billing3.RESULT_ERROR);
                billing.onResponseCode(requestId, responseCodeIndex);
            }
        }
    }

    public void setBilling(Billing billing)
    {
        this.billing = billing;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.i(LOG_TAG, "onBind");
        return billingBinder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        Log.i(LOG_TAG, "Market Billing Service Connected.");
        marketBillingService = IMarketBillingService.Stub.asInterface(service);
        // Requests are sent only when a Billing is attached and the binder converted to a non-null
        // interface.
        if (billing != null)
        {
            if (marketBillingService != null)
            {
                Log.i(LOG_TAG, "Send Requests");
                billing.sendRequests();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        Log.i(LOG_TAG, "Billing Service Disconnected");
        marketBillingService = null;
    }

    public boolean bindToMarketBillingService()
    {
        boolean bindResult = false;
        try
        {
            Log.i(LOG_TAG, "Binding to Market Billing Service");
            // Returns false when the bind call fails or throws; both exception branches only log,
            // so callers must check the result.
            bindResult = this.bindService(new Intent(Billing3.MARKET_BILLING_SERVICE_ACTION), this, BIND_AUTO_CREATE);
            if (!bindResult)
            {
                Log.i(LOG_TAG, "Could not bind to Market Billing Service");
            }
        }
        catch (SecurityException e)
        {
            Log.e(LOG_TAG, "Security Exception binding to Market Billing Service: ", e);
        }
        catch (Exception e)
        {
            Log.e(LOG_TAG, "Exception binding to Market Billing Service: ", e);
        }
        return bindResult;
    }

    public void unbind()
    {
        try
        {
            // Unbinds only when a connection is recorded; an IllegalArgumentException from
            // unbinding is logged, and the field then keeps its value.
            if(marketBillingService != null)
            {
                Log.i(LOG_TAG, "Unbind Billing Service");
                unbindService(this);
                marketBillingService = null;
            }
        }
        catch (IllegalArgumentException e)
        {
            Log.e(LOG_TAG, "Exception unbiding billing service: ", e);
        }
    }

    public IMarketBillingService getMarketBillingService()
    {
        return marketBillingService;
    }
}
