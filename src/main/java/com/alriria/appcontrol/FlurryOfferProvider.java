/*
 * Menu list provider registered under the name FlurryOfferList. The constructor passes the view,
 * menu and item list to MenuListProvider and keeps the hook name. As written, getMenuItems adds no
 * entries, hasOffers always reports false, and acceptOffer ignores its context and id.
 */
package com.alriria.appcontrol;

import android.content.Context;

import com.alriria.display.menulist.MenuListMenu;
import com.alriria.display.menulist.MenuListProvider;
import com.alriria.display.menulist.MenuListView;
import com.alriria.display.menulist.MenuProviderItemList;

public class FlurryOfferProvider extends MenuListProvider {
	private static final String LOG_TAG = "FlurryOfferProvider";
	public static final String PROVIDER_NAME = "FlurryOfferList";
	private static final String ID_PREFIX = "FLURRYOFFER";
	private static final int MAX_DESCRIPTION_CHARACTERS = 130;
	private static final boolean SHOW_NO_OFFERS_MESSAGE = true;

	private boolean showNoOffersMessage = SHOW_NO_OFFERS_MESSAGE;
	private String hookName;

	public FlurryOfferProvider(MenuListView menuListView, MenuListMenu menuListMenu, MenuProviderItemList menuProviderItemList, String hookName) {
		super(menuListView, menuListMenu, menuProviderItemList);
		this.hookName = hookName;
	}

	@Override
	public void getMenuItems() {
		
	}

	@Override
	public String getProviderName() {
		return PROVIDER_NAME;
	}

	@Override
	public boolean isAsyncLoader() {
		return false;
	}
	
	/**
	 * Static, so callers can ask without building a provider; it returns false in every case.
	 */
	public static boolean hasOffers() {
		return false;
	}
	
	public static void acceptOffer(Context context, long flurryId) {

	}
}
