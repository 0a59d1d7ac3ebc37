package com.alriria.appcontrol;

import com.alriria.display.menulist.MenuListMenu;
import com.alriria.display.menulist.MenuListView;
import com.alriria.display.menulist.MenuProviderItemList;

/**
 * This virtual provider creates an Offer List
 */
public class OfferListProvider extends VirtualItemProvider {

	/** log tag for this class */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "OfferListProvider";
	
	/** The unique name for this provider */
	public static final String PROVIDER_NAME = "OfferList";
	
	/** Data value for the Offers */
	private Offers offers = AppControl.getOffers();
	
	
	public OfferListProvider(	MenuListView menuListView,
								MenuListMenu menu,
			                    MenuProviderItemList menuItemList) {
        super(menuListView, menu, menuItemList);
	}
	
	@Override
	protected EntryNode getEntryNode(String nodeId) {
		// The offers field is filled only after the super constructor returns, and AppControl may
		// hand back null. In either case this returns null instead of throwing. Offers replaced in
		// AppControl later are not seen.
		return offers != null ? offers.getOffer(nodeId) : null;
	}
	
    @Override
	protected String getRootCatalogDisplayId() {
		// Id of the CatalogDisplay used as the root of the offer list.
		return "offers_display";
	}

    @Override
	protected CatalogDisplay getCatalogDisplay(String id) {
    	return AppControl.getCatalogDisplay(id);
    }
    
	/**
	 * Get the name for this provider
	 * 
	 * @return the name for this provider
	 */
	public String getProviderName() {
		return PROVIDER_NAME;
	}

    /**
     * Test to see if the Item has a cost
     * 
     * @return true if the Item has a cost, false otherwise
     */
    public boolean itemHasCost() {
    	// Fixed flags for this provider: offer entries show an offer value and no cost, reward, PC
    	// token or GetJar Gold cost.
    	return false;
    }
    
    /**
     * Test to see if the Item has an Offer
     * 
     * @return true if the Item has an offer
     */
    public boolean itemHasOffer() {
    	return true;
    }
    
    /**
     * Test to see if the Item has a reward value
     * 
     * @return true if the Item has a reward value
     */
    public boolean itemHasReward() {
    	return false;
    }
    
    /**
     * Test to see if this provider's item has a PC Token Cost
     * 
     * @return true if the Item has a PC Token Cost, otherwise false;
     */
    public boolean itemHasPCCost() {
    	return false;
    }
    
    /**
     * Test to see if this provider's item has a GetJar Gold Cost
     * 
     * @return true if the Item has a GetJar Gold Cost, otherwise false;
     */
    public boolean itemHasGetJarGoldCost() {
    	return false;
    }
}
