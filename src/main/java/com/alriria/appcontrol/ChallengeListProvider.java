package com.alriria.appcontrol;

import com.alriria.display.menulist.MenuListMenu;
import com.alriria.display.menulist.MenuListView;
import com.alriria.display.menulist.MenuProviderItemList;

/**
 * This virtual provider creates the list of daily Action Credit challenges
 */
public class ChallengeListProvider extends VirtualItemProvider {

	/** log tag for this class */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "ChallengeListProvider";

	/** The unique name for this provider */
	public static final String PROVIDER_NAME = "ChallengeList";

	/** Data value for the Challenges */
	private Challenges challenges = AppControl.getChallenges();

	public ChallengeListProvider(MenuListView menuListView,
								MenuListMenu menu,
								MenuProviderItemList menuItemList) {
		super(menuListView, menu, menuItemList);
	}

	@Override
	protected EntryNode getEntryNode(String nodeId) {
		return challenges != null ? challenges.getChallenge(nodeId) : null;
	}

	@Override
	protected String getRootCatalogDisplayId() {
		return AppCtrl.CHALLENGES_DISPLAY_ID;
	}

	@Override
	protected CatalogDisplay getCatalogDisplay(String id) {
		return AppControl.getCatalogDisplay(id);
	}

	public String getProviderName() {
		return PROVIDER_NAME;
	}

	/**
	 * Challenge entries show their reward and nothing else.
	 */
	public boolean itemHasCost() {
		return false;
	}

	public boolean itemHasOffer() {
		return false;
	}

	public boolean itemHasReward() {
		return true;
	}

	public boolean itemHasPCCost() {
		return false;
	}

	public boolean itemHasGetJarGoldCost() {
		return false;
	}
}
