/*
 * Builds menu entries for the billing items held by AppControl and adds them to the provider's
 * menu list. When the menu view's billing is the Amazon implementation and an activity is known,
 * each visible item is looked up in Amazon product data by a derived key. The title and price then
 * come from that product. Otherwise the name and cost text come from the item itself. Items for
 * which the Amazon store returns no product are left out.
 */
package com.alriria.appcontrol;

import android.app.Activity;
import android.util.Log;

import com.amazon.device.iap.model.Price;
import com.alriria.billing.AmazonBilling;
import com.alriria.billing.Billing;
import com.alriria.display.menulist.MenuListItem;
import com.alriria.display.menulist.MenuListMenu;
import com.alriria.display.menulist.MenuListProvider;
import com.alriria.display.menulist.MenuListView;
import com.alriria.display.menulist.MenuProviderItemList;

import java.util.List;

public class ACBillingItemProvider extends MenuListProvider {
	private static final String LOG_TAG = "ACBillingItemProvider";

	public static final String PROVIDER_NAME = "ACBillingItemList";	
	
	/**
	 * Read once when the provider is created, so replacing AppControl's collection later does not
	 * affect this instance.
	 */
	private ACBillingItems acBillingItems=AppControl.getACBillingItems();

	private Activity activity;
	private MenuListView menuListView;
	
	public ACBillingItemProvider(MenuListView menuListView, MenuListMenu menuListMenu,
			MenuProviderItemList menuList) {
		super(menuListView, menuListMenu, menuList);
		
		this.menuListView = menuListView;
		// Without a view the activity stays null, which later forces the non-Amazon path.
		if (this.menuListView != null) {
			this.activity = menuListView.getActivity();
		}
	}

	public boolean isAsyncLoader()
	{
		// Reports that items are built in place inside getMenuItems rather than by a background
		// load.
		return false;
	}
	
	public void getMenuItems() {
		Log.i(LOG_TAG, "Get Menu Items");
		
		MenuProviderItemList menuList = getMenuItemList();
		
		if (menuList != null) {
			if (acBillingItems != null) {
				List<ACBillingItem> acBillingItemList = acBillingItems.getACBillingItemList();
				if (acBillingItemList != null) {           
					
					// Amazon data is used only when the view's billing object is an AmazonBilling
					// instance; any other billing, or none, leaves this null.
					AmazonBilling amazonBilling = null;
					if (this.menuListView != null) {
						Billing billing = this.menuListView.getBilling();
						if (billing != null && billing instanceof AmazonBilling) {
							amazonBilling = (AmazonBilling)billing;
						}
					}

					for (ACBillingItem acBillingItem : acBillingItemList) {
						if (acBillingItem != null) {
							if (acBillingItem.isVisible(getMenuListView())) {
								if (amazonBilling != null && activity != null) {
									// The product key is the app package, then ".item.", then the
									// item id; for example, package com.example and id gems10 give
									// com.example.item.gems10.
									String amazonEntry = activity.getPackageName() + ".item." + acBillingItem.getId();
									if (amazonEntry != null) {
										Log.i(LOG_TAG, "Add Amazon Entry: " + amazonEntry);
										com.amazon.device.iap.model.Product amazonProduct = amazonBilling.getProductData(amazonEntry);
										// An item with no Amazon product data is silently left out
										// of the menu.
										if (amazonProduct != null) {
											String title = amazonProduct.getTitle();
											String description = acBillingItem.getDescription();
											String image = acBillingItem.getImage();
											
											MenuListItem menuListItem = new MenuListItem(acBillingItem.getId(), title, description);
											menuListItem.setImage(image);
											
											// Only a positive value is passed on, so zero or a
											// negative value leaves the menu item's default.
											if (acBillingItem.getACPurchase() > 0) {
												menuListItem.setACPurchase(acBillingItem.getACPurchase());
											}

											String costText = null;
											Price price = amazonProduct.getPrice();
											if (price != null) {
												// The cost text is the currency symbol followed
												// directly by the price value, with no separator
												// between them.
												costText = price.getCurrency().getSymbol() + price.getValue();
												if (costText != null && costText.length() > 0) {
													Log.i(LOG_TAG, "Cost: " + costText);
													menuListItem.setCostText(costText);
												}
											}
											
											menuListItem.setMenuListProvider(this);
											menuListItem.setEntryNode(acBillingItem);
											
											Log.i(LOG_TAG, "Add Amazon Billing Item: " + title);
											menuList.addMenuItem(menuListItem);
										}										
									}
								}
								else {
									// Non-Amazon path: the item's own name and its configured cost
									// text are shown instead of store data.
									String title = acBillingItem.getName();
									String description = acBillingItem.getDescription();
									String image = acBillingItem.getImage();
									
									MenuListItem menuListItem = new MenuListItem(acBillingItem.getId(), title, description);
									menuListItem.setImage(image);

									if (acBillingItem.getACPurchase() > 0) {
										menuListItem.setACPurchase(acBillingItem.getACPurchase());
									}

									String costText = acBillingItem.getCostText();
									if (costText != null && costText.length() > 0) {
										menuListItem.setCostText(costText);
									}
									
									menuListItem.setMenuListProvider(this);
									menuListItem.setEntryNode(acBillingItem);
									menuList.addMenuItem(menuListItem);
								}
							}
						}
					}
					
					// The view is refreshed only when the list holds at least one entry.
					if (!menuList.isEmpty()) {
						updateMenuList();
					}
				}
			}
		}
	}

	public String getProviderName() {
		return ACBillingItemProvider.PROVIDER_NAME;
	}
	
	
	
}
