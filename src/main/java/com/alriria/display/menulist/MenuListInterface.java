package com.alriria.display.menulist;

import com.alriria.appcontrol.Product;

/**
 * The host of a MenuListView hears through this what the menus leave to it: items with no action
 * of their own, continue and back with nowhere left to go, and completed credit purchases.
 */
public interface MenuListInterface {

	public void onMenuItemSelected(MenuListItem menuItem, String currentMenuId);

	public void onMenuContinue(String menuId);

	/**
	 * @return true if the host handled the back press
	 */
	public boolean onMenuBack(String menuId);

	/**
	 * product is null when the item bought is not a Product.
	 */
	public void onItemPurchased(Product product);
}
