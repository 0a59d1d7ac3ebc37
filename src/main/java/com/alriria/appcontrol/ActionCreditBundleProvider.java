/*
 * Supplies action credit bundles to the menu through the VirtualItemProvider base. Its hooks
 * resolve entries by id from AppControl's bundles and name "ac_bundles_display" as the root
 * catalog display. The item flags declare which price kinds bundles carry: PC and GetJar gold
 * costs, but no plain cost, offer or reward.
 */
package com.alriria.appcontrol;

import com.alriria.display.menulist.MenuListMenu;
import com.alriria.display.menulist.MenuListView;
import com.alriria.display.menulist.MenuProviderItemList;

public class ActionCreditBundleProvider extends VirtualItemProvider {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "ActionCreditBundleProvider";

	public static final String PROVIDER_NAME = "ActionCreditBundleList";	
	
	/**
	 * Captured at construction; when it is null, every entry lookup returns null.
	 */
	private ActionCreditBundles acBundles=AppControl.getAcBundles();

	public ActionCreditBundleProvider(MenuListView menuListView, MenuListMenu menuListMenu,
			MenuProviderItemList menuList) {
		super(menuListView, menuListMenu, menuList);
	}

	protected EntryNode getEntryNode(String entryId) {
		return acBundles != null ? acBundles.getAcBundle(entryId) : null;
	}
	
	protected String getRootCatalogDisplayId() {
		return "ac_bundles_display";
	}
	
	protected CatalogDisplay getCatalogDisplay(String catalogDisplayId) {
		return AppControl.getCatalogDisplay(catalogDisplayId);
	}
	
	public String getProviderName() {
		return ActionCreditBundleProvider.PROVIDER_NAME;
	}
	
	public boolean itemHasCost()
	{
		return false;
	}
	
	public boolean itemHasOffer()
	{
		return false;
	}
	
	public boolean itemHasReward()
	{
		return false;
	}
	
	public boolean itemHasPCCost()
	{
		return true;
	}

	public boolean itemHasGetJarGoldCost()
	{
		return true;
	}

	
}
