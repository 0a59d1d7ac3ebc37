/*
 * Static front end to ActionCreditsSingleton: each method fetches the instance with getInstance,
 * forwards the call, and returns a fixed fallback (ERROR_RESPONSE, 0, null, false or true) when
 * the instance is null. initialize has to succeed before the other calls do real work. Purchases
 * chain two steps: credits are spent through postTransaction with a negated amount, then the item
 * is recorded with the singleton under an id stripped of any "#n" quantity suffix. Credit balance,
 * purchased items and offer state all live in the singleton, not in this class.
 */
package com.alriria.actioncredits;

import android.content.Context;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alriria.appcontrol.AppControl;

import java.util.List;

public class ActionCredits {
	
	public static final long NO_BALANCE = -2;
	/**
	 * Returned by getCreditBalance when there is no singleton instance.
	 */
	public static final long ERROR_RESPONSE = -1;
	
	/**
	 * Values for the transactionType argument of postTransaction, addCredits and spendCredits.
	 */
	public static final String INSTALL_TRANS_TYPE = "install_offer";
	public static final String RECEIVE_GIFT_TRANS_TYPE = "receive_gift";
	public static final String COMPLETE_CHALLENGE_TRANS_TYPE = "complete_challenge";
	public static final String PURCHASE_CREDITS_TRANS_TYPE = "purchase_credits";
	public static final String AARKI_BALANCE_UPDATE_TRANS_TYPE = "aarki_balance_update";
	public static final String POCKET_CHANGE_TRANS_TYPE = "pocket_change";
	public static final String POCKET_CHANGE_OFFER_TRANS_TYPE = "pocket_change_offer";
	public static final String GETJAR_GOLD_TRANS_TYPE = "getjar_gold";
	public static final String KIIP_REWARD_TRANS_TYPE = "kiip_reward_offer";

	public static final String PONTIFLEX_TRANS_TYPE = "pontiflex_registration_offer";
	
	/**
	 * PURCHASE_TRANS_TYPE is the type purchaseItems posts when it charges; the ids below are item
	 * ids for the purchase methods.
	 */
	public static final String PURCHASE_TRANS_TYPE = "purchase";
	public static final String BUCKET_OF_CHUM_ID = "bucket_of_chum";	
	public static final String LOCATION_NORTH_SEA_ID = "location_north_sea";
	public static final String ROD_PITCHFORK_ID = "rod_pitchfork";
	public static final String ROD_SHADOWCASTER_ID = "rod_shadowcaster";
	public static final String DOGFISH_REPELLENT_ID = "dogfish_repellent";
	public static final String LOCATION_MISTFALL_ID = "location_mistfall";
	
	private static final String LOG_TAG = "ActionCredits";
	
	/**
	 * Passes both contexts and expName to the singleton and returns its result unchanged.
	 */
	public static boolean initialize(Context context, Context hostContext, String expName) {
		Log.i(LOG_TAG, "initialize");
		return ActionCreditsSingleton.initialize(context, hostContext, expName);
	}
	
	/**
	 * Returns false when there is no instance, meaning updateView was not registered.
	 */
	public static boolean setUpdateInterface(ActionCreditsUpdateInterface updateView) {
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			actionCredits.setUpdateInterface(updateView);
			return true;
		}
		else {
			return false;
		}
	}

	public static boolean setAnalytics(GoogleAnalyticsTracker analyticsTracker) {
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			actionCredits.setAnalytics(analyticsTracker);
			return true;
		}
		return false;
	}
	
	/**
	 * False either when there is no instance or when the singleton reports no update.
	 */
	public static boolean updateCreditBalance() {
		Log.i(LOG_TAG, "updateCreditBalance");
		boolean balanceUpdated = false;
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			balanceUpdated = actionCredits.updateCreditBalance();
		}
		return balanceUpdated;
	}

	public static long getCreditBalance() {
		// Stays ERROR_RESPONSE when the singleton has not been initialized.
		long balance = ERROR_RESPONSE;
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			balance = actionCredits.getCreditBalance();
		}
		return balance;
	}
	
	/**
	 * The sign of amount decides the direction: addCredits passes it as given and spendCredits
	 * negates it.
	 */
	public static boolean postTransaction(String customer, String transactionType, String itemId, long amount) {
		Log.i(LOG_TAG,"postTransaction: " + customer + " - " + amount);
		boolean transactionAdded = false;
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			transactionAdded = actionCredits.postTransaction(customer, transactionType, itemId, amount);
		}
		return transactionAdded;
	}
	
	public static boolean spendCredits(String customer, String transactionType, String itemId, long amount) {
		// Negation turns a charge of 50 into a posted amount of -50; a negative argument would add
		// credits instead.
		return postTransaction(customer, transactionType, itemId, -1 * amount);
	}
	
	public static boolean addCredits(String customer, String transactionType, String itemId, long amount) {
		return postTransaction(customer, transactionType, itemId, amount);
	}
	
	public static boolean itemTransactionExists(String itemID) {
		boolean transactionExists = false;
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			transactionExists = actionCredits.itemTransactionExists(itemID);
		}
		return transactionExists;
	}
	
	
	/**
	 * Returns 0 without an instance; clearBalanceUpdateAmount resets the singleton's value.
	 */
	public static long getBalanceUpdateAmount() {
		long updateAmount = 0;
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			updateAmount = actionCredits.getBalanceUpdateAmount();
		}
		return updateAmount;
	}
	
	public static void clearBalanceUpdateAmount() {
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			actionCredits.clearBalanceUpdateAmount();
		}
	}
	
	/**
	 * Without an instance this returns null rather than an empty list, so callers must check for
	 * null.
	 */
	public static List<PurchasedItem> getPurchasedItems() {
		List<PurchasedItem> purchasedItems = null;
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			purchasedItems = actionCredits.getPurchasedItems();
		}
		return purchasedItems;
	}
	
	public static long getPurchasedItemQuantity(String itemId) {
		long quantity = 0;
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			quantity = actionCredits.getPurchasedItemQuantity(itemId);
		}
		else{
			Log.i(LOG_TAG,"AC not initialized");;
		}
		return quantity;
	}

	/**
	 * True only for a quantity above zero, so a zero or negative quantity counts as not purchased.
	 */
	public static boolean wasItemPurchased(String itemId) {
		boolean itemPurchased = false;
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			long quantity = actionCredits.getPurchasedItemQuantity(itemId);
			if(quantity > 0) {
				itemPurchased = true;
			}
		}
		else{
			Log.i(LOG_TAG,"AC not initialized");;
		}
		return itemPurchased;
	}
	
	public static boolean purchaseItem(String itemId) {
		// Records one item without spending any credits, because the two-argument purchaseItems
		// never calls spendCredits.
		return purchaseItems(itemId, 1);
	}
	
	public static boolean purchaseItem(String itemId, long amount) {
		// Uses quantity 1 and, through the three-argument purchaseItems, the customer text "Buy "
		// plus itemId.
		return purchaseItems(itemId, 1, amount);
	}
	
	public static boolean purchaseItem(String itemId, long amount, String customer) {
		return purchaseItems(itemId, 1, amount, customer);
	}
	
	/**
	 * Records the item without charging credits and without parsing a "#" suffix from itemId.
	 */
	public static boolean purchaseItems(String itemId, int quantity) {
		boolean purchased = false;
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			purchased = actionCredits.purchaseItem(itemId, quantity);
		}
		return purchased;
	}
	
	public static boolean purchaseItems(String itemId, int quantity, long amount) {
		return purchaseItems(itemId, quantity, amount, "Buy " + itemId);
	}
	
	public static boolean purchaseItems(String itemId, int quantity, long amount, String customer) {
		boolean purchased = false;
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			// The item is recorded only after spendCredits reports success; if payment fails,
			// purchased stays false.
			boolean paid = ActionCredits.spendCredits(customer, ActionCredits.PURCHASE_TRANS_TYPE, itemId, amount);
			if(paid) {
				// Parse the itemId for quantity
				int itemQuantity = quantity;
				String itemIdOnly = itemId;
				// A "#n" suffix overrides the quantity argument: "bucket_of_chum#5" records 5
				// under "bucket_of_chum". With "#" as the last character, as in "x#", index+1
				// equals the length, so the id is kept whole. With "x#a" the parse fails and is
				// logged, so the quantity argument is kept but the id is still cut to "x".
				int index = itemId.lastIndexOf('#');
				if(index >= 0 && (index + 1) < itemId.length())
				{
					String quantityString = itemId.substring(index+1);
					itemIdOnly = itemId.substring(0,index);
					if(quantityString != null && quantityString.length() > 0) {
						try {
						    itemQuantity = Integer.parseInt(quantityString);
						} catch (NumberFormatException e) {
						    Log.e(LOG_TAG,"Exception Parsing Item Id Quantity:",e);
						}							
					}
				}
				
				// The stripped id is what the singleton stores, while the charge posted earlier
				// kept the full itemId.
				purchased = actionCredits.purchaseItem(itemIdOnly, itemQuantity);
			}
		}
		return purchased;
	}
	
	public static boolean removePurchasedItem(String itemId, int quantity) {
		boolean removed = false;
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			removed = actionCredits.removePurchasedItem(itemId, quantity);			
		}
		return removed;
	}
	
	public static boolean completeOffer(String offerId) {
		boolean offerCompleted = false;
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			offerCompleted = actionCredits.completeOffer(offerId);			
		}
		return offerCompleted;
	}
	
	public static boolean isOfferComplete(String offerId) {
		// Defaults to true, so without an instance every offer is reported as already completed.
		boolean offerCompleted = true;;
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			offerCompleted = actionCredits.isOfferCompleted(offerId);			
		}
		return offerCompleted;
	}
	
	/**
	 * Forwards the restore to the singleton and does nothing when there is no instance.
	 */
	public static void updateDatabaseFromBackup() {
		Log.i(LOG_TAG, "updateDatabaseFromBackup");
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			actionCredits.updateDatabaseFromBackup();
		}
	}
	
	/**
	 * Forwards the backup to the singleton and does nothing when there is no instance.
	 */
	public static void saveDatabaseBackup() {
		Log.i(LOG_TAG, "saveDatabaseBackup");
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			actionCredits.saveDatabaseBackup();
		}
	}

	/**
	 * Forwards the context to the singleton's close and does nothing when there is no instance.
	 */
	public static void close(Context context) {
		Log.i(LOG_TAG, "close");
		ActionCreditsSingleton actionCredits = ActionCreditsSingleton.getInstance();
		if(actionCredits != null) {
			actionCredits.close(context);
		}
	}
	
	/**
	 * Reads the AppControl flag directly and works whether or not the singleton exists.
	 */
	public static boolean isEnabled() {
		return AppControl.isActionCreditsEnabled();
	}
	
	public static int redeemPocketChangeOffers() {
		// Redeems the fixed offer id "pc_action_credits_300" and returns whatever
		// redeemPocketChangeOffer returns.
		return redeemPocketChangeOffer("pc_action_credits_300");
	}

	public static int redeemPocketChangeOffer(String offerId) {
		// Returns 0 for every offerId, so redeemPocketChangeOffers also returns 0.
		return 0;
	}
	
}
