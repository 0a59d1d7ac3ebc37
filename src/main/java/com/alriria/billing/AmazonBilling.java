/*
 * Adapts the Amazon in-app purchasing service to the Billing base class. The constructor registers
 * a listener built around this object, and service results enter through the public methods that
 * take them, such as onProductDataResponse and completePurchase. onStart requests user data and,
 * until any product has arrived, the fixed set of credit-pack products. Billing is marked
 * supported when the first product is received. Purchases are reported back as fulfilled or
 * unavailable, depending on whether the base class accepted them.
 */
package com.alriria.billing;

import android.app.Activity;
import android.util.Log;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.RequestId;
import com.alriria.util.Util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AmazonBilling extends Billing {
	
	private static final String LOG_TAG = "AmazonBilling";
	
	private String currentUserId = null;
	private String currentMarketplace = null;
	
	/**
	 * Set by the first non-null product in any response; until then each onStart requests product
	 * data again.
	 */
	private boolean productsInitialized = false;

	private AmazonPurchasingListener amazonPurchasingListener;
	
	/**
	 * Products keyed by SKU, accumulated across responses and never cleared, so a later response
	 * replaces the entry for the same SKU.
	 */
	private Map<String,Product> productMap = new HashMap<String, Product>();

	public AmazonBilling(Activity activity, BillingResponseListener listener) {
		super(activity, listener);

		setupIAP();
	}
	// For Amazon IAP
	@Override
	public void onStart() {
	    // Request the current user's data
	    getUserData();
	    if (!productsInitialized) {
	        getProductData();
	    }
	}
	
	@Override
	public boolean isAmazonBilling() {
		return true;
	}

	private void setupIAP() {
		Log.i(LOG_TAG, "Start Amazon Billing");		
		amazonPurchasingListener = new AmazonPurchasingListener(this);
		Log.i(LOG_TAG, "Setup Amazon IAP");
		PurchasingService.registerListener(getActivity().getApplicationContext(), amazonPurchasingListener);
		Log.d(LOG_TAG, "IS_SANDBOX_MODE:" + PurchasingService.IS_SANDBOX_MODE);
	}

	public void getProductData() {
		Log.i(LOG_TAG, "Amazon Billing: getProductData");
		
		Set<String> productSkus = new HashSet<String>();
		Activity activity = getActivity();
		// Each SKU is the app package name, then ".item.", then the pack name. For example,
		// package com.example.game gives com.example.game.item.buy_ac_1000.
		productSkus.add(activity.getPackageName() + ".item." + "buy_ac_1000");
		productSkus.add(activity.getPackageName() + ".item." + "buy_ac_2500");
		productSkus.add(activity.getPackageName() + ".item." + "buy_ac_5000");
		productSkus.add(activity.getPackageName() + ".item." + "buy_ac_10000");
		productSkus.add(activity.getPackageName() + ".item." + "buy_ac_15000");
		productSkus.add(activity.getPackageName() + ".item." + "buy_ac_40000");
		PurchasingService.getProductData(productSkus);
	}
	
	public void onProductDataResponse(final ProductDataResponse response) {
		Log.i(LOG_TAG, "Amazon Billing: onProductDataResponse");
		
		Map<String, Product> products = response.getProductData();
		if (products != null) {
			for (String sku : products.keySet()) {
				Product product = products.get(sku);
				if (product != null) {
				 	productMap.put(sku, product);
				 	Log.i(LOG_TAG, "Add Amazon Product: " + sku);
           	        
					if (!productsInitialized) {				
						Log.i(LOG_TAG, "Amazon Billing: Products Initialized");
						setBillingSupported(true);
						productsInitialized = true;
					}
				}
			}
		}

		for (String sku : response.getUnavailableSkus()) {
			Log.i(LOG_TAG, "Unavailable SKU:" + sku);
		}
	}

	/**
	 * Returns null until a response has delivered data for that SKU.
	 */
	public Product getProductData(String productId) {
		Product product = null;

		Log.i(LOG_TAG, "Get Amazon Product: " + productId);
		product = productMap.get(productId);
		
		return product;
	}
	
	public void getUserData() {
		Log.i(LOG_TAG, "Amazon Billing: getUserData");
		PurchasingService.getUserData();
	}

	@Override
	public void requestPurchase(String purchaseSKU) {	
		// Only starts the purchase and logs the request id; the outcome arrives later and
		// asynchronously from the service.
		RequestId requestId = PurchasingService.purchase(purchaseSKU);
		Log.i(LOG_TAG, "initiatePurchase (" + requestId + "): " + purchaseSKU);		
	}
	
	public void completePurchase(String purchaseSKU, String receiptId) {		
		// Fulfilment is reported in both cases: FULFILLED only when the base class accepted the
		// purchase, UNAVAILABLE otherwise.
		if (NotifyPurchaseComplete(purchaseSKU, receiptId, Util.getCurrentTimestamp(), null)) {
			Log.i(LOG_TAG, "completePurchase: " + purchaseSKU);		
			PurchasingService.notifyFulfillment(receiptId, FulfillmentResult.FULFILLED);
		}
		else {
			Log.i(LOG_TAG, "purchaseFailed: " + purchaseSKU);		
			PurchasingService.notifyFulfillment(receiptId, FulfillmentResult.UNAVAILABLE);
		}
	}

	public void setUserData(final String userId, final String marketplace) {
		currentUserId = userId;
		currentMarketplace = marketplace;
	}
	
	public void setUserId(final String userId) {
		currentUserId = userId;
	}
}
