package com.alriria.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;
import com.alriria.util.SecurityUtil;

import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface to Google Play Billing (MarketBilling)
 */
public class Billing {

	private final static String LOG_TAG = "Billing";

	// First part of the public key; getPurchases joins the rest of the key and fk to it
	public static final String LK = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAy48EYykR1MJ/qcnoMZw/Em+jeNaktt+5";

	// Request Parameters
	public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
	public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_NONCE = "NONCE";
	public static final String BILLING_REQUEST_NOTIFY_IDS = "NOTIFY_IDS";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";

	// Response Parameters
	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
    public static final String BILLING_RESPONSE_PURCHASE_INTENT = "PURCHASE_INTENT";
    public static final String BILLING_RESPONSE_REQUEST_ID = "REQUEST_ID";

    // Purchase Status Options
	public final static int PURCHASED = 0;
	public final static int CANCELED = 1;
	public final static int REFUNDED = 2;

	public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
	public static final String INAPP_SIGNATURE = "inapp_signature";
	public static final String INAPP_REQUEST_ID = "request_id";
	public static final String INAPP_RESPONSE_CODE = "response_code";

	public final static int RESULT_OK = 0;
	public final static int RESULT_USER_CANCELED = 1;
	public final static int RESULT_SERVICE_UNAVAILABLE = 2;
	public final static int RESULT_BILLING_UNAVAILABLE = 3;
	public final static int RESULT_ITEM_UNAVAILABLE = 4;
	public final static int RESULT_DEVELOPER_ERROR = 5;
	public final static int RESULT_ERROR = 6;

    // Intent Actions
	public static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
	public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";

	/**
	 * Request id returned when a request could not be sent.
	 */
	public static long BILLING_RESPONSE_INVALID_REQUEST_ID = -1;

	/**
	 * For supported API versions
	 */
	public static int API_VERSION = 1;
	
	// Secure Random Number Generator
	private static final SecureRandom random = new SecureRandom();

	public static final String NOTIFICATION_ID = "notification_id";

	// Set of Nonces we have seen
	private static HashSet<Long> nonceSet = new HashSet<Long>();

	// Billing Service
	private BillingService billingService;

	private boolean isBillingSupported = false;

	private Queue<BillingRequest> requestQueue = new LinkedList<BillingRequest>();
	private Map<Long,BillingRequest> sentRequests = new HashMap<Long,BillingRequest>();

	protected BillingResponseListener billingResponseListener;

	private ServiceConnection billingConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder iservice) {
			Log.i(LOG_TAG,"onServiceConnected");
			if (!isAmazonBilling()) {
				// This is called when the connection with the service has been
				// established, giving us the service object we can use to
				// interact with the service.
				billingService = ((BillingService.BillingBinder) iservice).getService();
				if (billingService != null) {
					billingService.setBilling(Billing.this);
				}
	
				// Check is billing is available
				checkBillingAvailable();
			}
		}
	
		public void onServiceDisconnected(ComponentName className) {
			// This is called when the connection with the service has been
			// unexpectedly disconnected -- that is, its process crashed.
			billingService = null;
			Log.e(LOG_TAG,"Billing Service Disconnected");
		}
	
	};

	protected Activity activity;

	// Remaining part of the public key, appended in getPurchases
	protected String fk;

	public Billing(){
	}
	
	public Billing(Activity activity, BillingResponseListener billingResponseListener) {
		this.activity = activity;
		this.billingResponseListener = billingResponseListener;
		this.fk = null;
	}

	public Billing(Activity activity, BillingResponseListener billingResponseListener, String fk) {
		this.activity = activity;
		this.billingResponseListener = billingResponseListener;
		this.fk = fk;

		// Bind to Billing Service
		activity.bindService(new Intent(this.activity, BillingService.class), billingConnection,
				Context.BIND_AUTO_CREATE);
	}

	public Activity getActivity() {
		return activity;
	}
	
	/**
	 * Called when activity started
	 */
	public void onStart() {
		
	}
	
	public boolean isAmazonBilling() {
		return false;
	}
	
	/**
	 * @return true if Google Play Billing is Supported
	 */
	public boolean isBillingSupported() {
		Log.i(LOG_TAG,"Is Billing Supported: " + isBillingSupported);
		return isBillingSupported;
	}

	public void setBillingSupported(boolean isBillingSupported) {
		Log.i(LOG_TAG,"Set Billing Supported: " + isBillingSupported);
		this.isBillingSupported = isBillingSupported;
	}
	
	/**
	 * Set Billing Service
	 * @param billingService
	 */
	public void setBillingService(BillingService billingService) {
		this.billingService = billingService;
		checkBillingAvailable();
	}

	/**
	 * Close the Billing Service after binding to the server
	 */
	public void close() {
		Log.i(LOG_TAG,"Close Billing");
		if (billingService != null) {
			billingService.unbind();
			billingService.stopSelf();
			activity.unbindService(billingConnection);
		}
	}

	/**
	 * Allow derived classes to handle responses from Intents
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return true to consume result, false to forward result
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
	
	/** 
	 * Send CheckBillingSupported Request
	 */
	public void checkBillingAvailable() {
		Log.i(LOG_TAG,"Check Billing Available");
		sendRequest(new CheckBillingSupportedRequest());			
	}

	/**
	 * Request the purchase of the item indicated in the request id
	 * @param requestId
	 */
	public void requestPurchase(String requestId) {
		Log.i(LOG_TAG,"Request Purchase: " + requestId);
		sendRequest(new PurchaseRequest(requestId));
	}

	/**
	 * Gets purchase information for the item indicated in the notifyId
	 * 
	 * @param startId
	 *            Contains the startId for processing the intent, see Service.START_REDELIVER_INTENT for details.
	 * @param notifyId
	 *            The notification id, provided by a notificaton intent.
	 */
	public void getPurchaseInformation(final int startId, final String notifyId) {
		Log.i(LOG_TAG,"Get Purchase Information: " + notifyId);
		sendRequest(new GetPurchaseInformation(startId, notifyId));
	}

	/**
	 * Gets purchase information for the list of purchases indicated in the notifyIds
	 * 
	 * @param startId
	 *            Contains the startId for processing the intent, see Service.START_REDELIVER_INTENT for details.
	 * @param notifyIds
	 *            The notification ids, provided by a purchase state changed intent.
	 */
	public void getPurchaseInformation(final int startId, final String[] notifyIds) {
		Log.i(LOG_TAG,"Get Purchase Information");
		sendRequest(new GetPurchaseInformation(startId, notifyIds));
	}

	/**
	 * Confirm a notification for an item that has been processed successfully
	 * @param startId
	 * @param notifyId
	 */
	public void confirmNotification(final int startId, final String notifyId) {
		Log.i(LOG_TAG,"Confirm Notification: " + notifyId);
		sendRequest(new ConfirmNotifications(startId, notifyId));
	}
	
	/**
	 * Confirm an array of notifications for items that have been processed successfully
	 * @param startId
	 * @param notifyIds
	 */
	public void confirmNotifications(final int startId, final String[] notifyIds){
		Log.i(LOG_TAG,"Confirm Notifications");
		for (String notifyId : notifyIds){
			Log.i(LOG_TAG,"Confirm Notification: " + notifyId);
		}
		sendRequest(new ConfirmNotifications(startId, notifyIds));
	}

	/**
	 * Adds requests to queue and sends them
	 * @param request
	 */
	private void sendRequest(BillingRequest request) {
		requestQueue.add(request);
		sendRequests();
	}

	/**
	 * Sends all the requests in the queue
	 */
	public void sendRequests() {
		if (billingService == null || isAmazonBilling()){
			Log.i(LOG_TAG,"Send Requests: billingService = null");
			return;
		}
		
		Log.i(LOG_TAG,"Send Requests");
		
		// Send each request to the MARKET_BILLING_SERVICE
		// - Service will send the response which will trigger onResponseCode
		
		IMarketBillingService marketBillingService = billingService.getMarketBillingService();
		if (marketBillingService != null) {
			while (!requestQueue.isEmpty()) {
				BillingRequest request = requestQueue.remove();
				long requestId = request.sendRequest(activity, billingService, this);
				if (requestId!=BILLING_RESPONSE_INVALID_REQUEST_ID){
					sentRequests.put(requestId, request);
				}
			}
		}
		else {
			billingService.bindToMarketBillingService();
		}
	}

	/**
	 * Show the purchase page
	 * @param pendingIntent
	 *            The Intent to launch.
	 * @return true if the page will be shown.
	 */
	public boolean showPurchasePage(PendingIntent pendingIntent) {
		return showPurchasePage(pendingIntent, new Intent());
	}

	/**
	 * Show the purchase page
	 * @param pendingIntent
	 *            The Intent to launch.
	 * @param intent
	 *            Intent to launch in the fillInIntent of 'startIntentSender'.
	 * @return true if the page will be shown.
	 */
	public boolean showPurchasePage(PendingIntent pendingIntent, Intent intent) {
		if (activity != null) {
			try {
				Log.i(LOG_TAG,"Show Purchase Page");
				activity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
				return true;
			}
			catch (Exception e) {
				Log.e(LOG_TAG,"Exception showing purchase page");
			}
		}
		return false;
	}

	/**
	 * Notifies the listener of a completed purchase
	 * @param productId
	 * @param orderId
	 * @param purchaseTime
	 * @param payload
	 * @return the listener's result
	 */
	public boolean NotifyPurchaseComplete(String productId, String orderId, long purchaseTime, String payload)
	{
		return billingResponseListener.onPurchaseComplete(productId, orderId, purchaseTime, payload);
	}
	
	/**
	 * Generic Handling of a PurchaseStateChanged event
	 * @param startId
	 * @param signedData
	 * @param signature
	 */
	public void onPurchaseStateChanged(int startId, String signedData, String signature) {
		Log.i(LOG_TAG,"onPurchaseStateChanged");
		List<BillingPurchase> purchases = getPurchases(signedData, signature);
		if (purchases != null) {
			List<String> notifyList = new ArrayList<String>();
			for (BillingPurchase purchase : purchases) {
				switch (purchase.purchaseState) {
				case PURCHASED: {
					if (purchase.verified){
						if (billingResponseListener.onPurchaseComplete(purchase.productId, purchase.orderId,
								purchase.purchaseTime, purchase.developerPayload)) {
							addToNotifyList(notifyList, purchase);
						};
					} 
					else{
						billingResponseListener.onPurchaseFailed(purchase.productId, purchase.orderId,
								purchase.purchaseTime, purchase.developerPayload);
						addToNotifyList(notifyList, purchase);
					}
					break;
				}
				case CANCELED: {
					// Developer Should Handle Cancel
					billingResponseListener.onPurchaseCanceled(purchase.productId, purchase.orderId,
							purchase.purchaseTime, purchase.developerPayload);
					addToNotifyList(notifyList, purchase);
					break;
				}
				case REFUNDED: {
					billingResponseListener.onPurchaseRefunded(purchase.productId, purchase.orderId,
							purchase.purchaseTime, purchase.developerPayload);
					addToNotifyList(notifyList, purchase);
					break;
				}
				}
			}
			if (notifyList.size()>0){
				String[] s = notifyList.toArray(new String[notifyList.size()]);
				confirmNotifications(startId, s);
			}
		}
	}

	/**
	 * Adds a notify Id to the notify list
	 * @param notifyList
	 * @param purchase
	 */
	private void addToNotifyList(List<String> notifyList, BillingPurchase purchase) {
		String notifyId = purchase.notificationId;
		Log.i(LOG_TAG,"Add Notify Id: " + notifyId);
		if (notifyId!=null && notifyId.length()>0){
			notifyList.add(notifyId);
		}
	}

	/**
	 * Send a GetPurchaseInformation message
	 * 
	 * @param startId
	 *            Contains the startId for processing the intent, see Service.START_REDELIVER_INTENT for details.
	 * @param notifyId
	 *            The notification id, provided by a notificaton intent.
	 */
	public void onNotify(final int startId, final String notifyId) {
		Log.i(LOG_TAG,"onNotify: " + notifyId);
		getPurchaseInformation(startId, notifyId);
	}

	/**
	 * @param requestId
	 * @param responseCodeIndex
	 */
	public void onResponseCode(long requestId, int responseCodeIndex) {
		Log.i(LOG_TAG,"onResponseCode(" + requestId + "): " + responseCodeIndex);
		BillingRequest request = sentRequests.get(requestId);
		if (request != null) {
			request.handleResponse(this, responseCodeIndex);
			sentRequests.remove(requestId);
		}
	}

	public void reportPurchaseResponseCode(String productId, int responseCode) {
		if (billingResponseListener!=null){
			billingResponseListener.onPurchaseResponse(productId, responseCode);			
		}
	}

	/**
	 * @param signedData
	 * @param signature
	 * @return the purchases, or null if the data could not be parsed or the nonce is unknown
	 */
	public List<BillingPurchase> getPurchases(String signedData, String signature) {
		if (signedData != null) {
			boolean verified = false;
			if (signature != null && signature.length() > 0) {
				PublicKey publicKey = SecurityUtil.getPublicKey(LK
						+ "Dywre8PpPr9NHlaDxJ/W5+b6BmAlaUSinpiXf9Yym1ni1ktx2XuTbTXM8g1QQP5AjS3pFes4ikieuk55NifZG8as9J41Kh1NjZKKB/9+dIW5mMlRABiUf3CKw6OjC5tUXZHJkSLyB28tCLjbxI8nVPopipMkhPfClpI0LdQFIz2lCCvL76b8clWz"
						+ fk);
				verified = SecurityUtil.verify(publicKey, signedData, signature);
			}
			try {
				JSONObject jObject = new JSONObject(signedData);
				long nonce = jObject.optLong("nonce");
				JSONArray jTransactionsArray = jObject.optJSONArray("orders");
				int numTransactions = 0;
				if (jTransactionsArray != null) {
					numTransactions = jTransactionsArray.length();
				}
				if (isNonceKnown(nonce)){
					List<BillingPurchase> result = new ArrayList<BillingPurchase>();
					for (int i = 0; i < numTransactions; i++) {
						JSONObject jTransaction = jTransactionsArray.getJSONObject(i);
						
						int purchaseState = jTransaction.getInt("purchaseState");
						String productId = jTransaction.getString("productId");
						String packageName = jTransaction.getString("packageName");
						long purchaseTime = jTransaction.getLong("purchaseTime");
						String orderId = jTransaction.optString("orderId", "");
						String notificationId = null;
						if (jTransaction.has("notificationId")) {
							notificationId = jTransaction.getString("notificationId");
						}
						String developerPayload = jTransaction.optString("developerPayload", null);
	
						Log.i(LOG_TAG,"Purchase Response - " + "Purchase State: " + purchaseState + ", Notify Id: " + notificationId
								+ ", Product Id: " + productId + ", Purchase Time: " + purchaseTime + ", Developer Payload: "
								+ developerPayload + ", Package: " + packageName + ", Verified: " + verified);
						result.add(new BillingPurchase(purchaseState, notificationId, productId, orderId, purchaseTime, developerPayload, verified));
					}
					removeNonce(nonce);
					return result;
				} 
			} catch (JSONException e) {
				Log.e(LOG_TAG,"Exception parsing purchase info: ", e);
			}
			catch (Exception e) {
				Log.e(LOG_TAG,"Exception parsing purchase info: ", e);
			}
		}
		return null;
	}

	/****************************************************************************************************
	 * Nonce Management
	 */

	/**
	 * Generates a nonce (a random number used once).
	 */
	public long generateNonce() {
		long nonce = random.nextLong();
		nonceSet.add(nonce);
		return nonce;
	}

	public void removeNonce(long nonce) {
		nonceSet.remove(nonce);
	}

	public boolean isNonceKnown(long nonce) {
		return nonceSet.contains(nonce);
	}

}
