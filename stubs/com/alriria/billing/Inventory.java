package com.alriria.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Inventory of Google's in-app billing v3 helper classes: the items the player owns,
 * here at most the one IabHelper holds.
 */
public class Inventory {
	private Purchase purchase;

	Inventory(Purchase purchase) {
		this.purchase = purchase;
	}

	public List<String> getAllOwnedSkus() {
		List<String> skus = new ArrayList<String>();
		if (purchase != null) {
			skus.add(purchase.getSku());
		}
		return skus;
	}

	public Purchase getPurchase(String sku) {
		return (purchase != null && purchase.getSku().equals(sku)) ? purchase : null;
	}
}
