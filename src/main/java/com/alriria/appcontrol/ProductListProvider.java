package com.alriria.appcontrol;

import com.alriria.display.menulist.MenuListMenu;
import com.alriria.display.menulist.MenuListView;
import com.alriria.display.menulist.MenuProviderItemList;

/**
 * This virtual provider creates a Product List
 */
public class ProductListProvider extends VirtualItemProvider {

	/** log tag for this class */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "ProductListProvider";

	/** The unique name for this provider */
	public static final String PROVIDER_NAME = "ProductList";
	
	/** Data value for the Products */
	private Products products = AppControl.getProducts();
	
	public ProductListProvider(	MenuListView menuListView,
								MenuListMenu menu,
			                    MenuProviderItemList menuItemList) {
        super(menuListView, menu, menuItemList);
	}
	
	@Override
	protected EntryNode getEntryNode(String nodeId) {
		// The products field is filled only after the super constructor returns, and AppControl
		// may hand back null. In either case this returns null instead of throwing. Products
		// replaced in AppControl later are not seen.
		return products != null ? products.getProduct(nodeId) : null;
	}
	
    @Override
	protected String getRootCatalogDisplayId() {
		// Id of the CatalogDisplay used as the root of the product list.
		return "products_display";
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
    	// Fixed flags for this provider: product entries show a cost and no offer, reward, PC
    	// token or GetJar Gold cost.
    	return true;
    }
    
    /**
     * Test to see if the Item has an Offer
     * 
     * @return true if the Item has an offer
     */
    public boolean itemHasOffer() {
    	return false;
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
