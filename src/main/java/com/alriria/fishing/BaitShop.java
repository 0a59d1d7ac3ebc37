package com.alriria.fishing;

/**
 * The bait carousel as a shop: every bait with its cost and the balance, and a tap offers to buy
 * the bait for the saved game's score.
 */
public class BaitShop extends BaitSelector {

	@Override
	public String getDialogTitle() {
		return "Bait Shop";
	}

	@Override
	public boolean showCost() {
		return true;
	}
}
