package com.alriria.aarki;

import com.alriria.display.menulist.MenuListMenu;
import com.alriria.display.menulist.MenuListProvider;
import com.alriria.display.menulist.MenuListView;
import com.alriria.display.menulist.MenuProviderItemList;

/**
 * Stand-in for the Aarki offer wall provider, which fills a menu list from the vendor's offer
 * wall. Like FlurryOfferProvider, it offers nothing.
 */
public class AarkiOfferProvider extends MenuListProvider {
	public static final String PROVIDER_NAME = "AarkiOfferList";

	public AarkiOfferProvider(MenuListView menuListView, MenuListMenu menuListMenu, MenuProviderItemList menuProviderItemList) {
		super(menuListView, menuListMenu, menuProviderItemList);
	}

	@Override
	public void getMenuItems() {
	}

	@Override
	public String getProviderName() {
		return PROVIDER_NAME;
	}
}
