/*
 * Builds a menu list from one catalog display. Each catalog entry becomes a priced row backed by
 * an entry node, an offer-wall sub-list, or a row linking to a sub-catalog. Subclasses supply the
 * root catalog id, the node and catalog lookups, and which cost fields apply. The constructor
 * picks the starting catalog, setCatalogId can switch it, and getMenuItems reads the current
 * catalog. getMenuItems fills the item list and an image-URL index that onImageUpdate later uses
 * to push downloaded bitmaps into the matching rows.
 */
package com.alriria.appcontrol;

import android.graphics.Bitmap;
import android.util.Log;

import com.alriria.display.menulist.MenuListItem;
import com.alriria.display.menulist.MenuListMenu;
import com.alriria.display.menulist.MenuListProvider;
import com.alriria.display.menulist.MenuListView;
import com.alriria.display.menulist.MenuProviderItemList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class VirtualItemProvider extends MenuListProvider {
	private static final String LOG_TAG = "VirtualItemProvider";

	private String catalogDisplayId;
	/**
	 * Catalog chosen at construction. setCatalogId falls back to it when given null or an empty
	 * string.
	 */
	private String defaultCatalogDisplayId;

	/**
	 * Maps an image URL to the row that shows it and is rebuilt on every getMenuItems call. Two
	 * rows with the same URL share one key, so only the row added last receives the bitmap.
	 */
	public Map<String, MenuListItem> menuItemImageMap = new HashMap<String, MenuListItem>();

	protected abstract String getRootCatalogDisplayId();
	protected abstract EntryNode getEntryNode(String id);
	protected abstract CatalogDisplay getCatalogDisplay(String id);

	@Override
	public abstract String getProviderName();

	public VirtualItemProvider(MenuListView listView, MenuListMenu parentMenu, MenuProviderItemList itemList) {
		super(listView, parentMenu, itemList);

		// A non-empty catalog on the item list overrides the root catalog. getRootCatalogDisplayId
		// runs inside this constructor, before any subclass field initializers, so an override
		// must not depend on subclass fields.
		String catalog = itemList.getCatalog();
		if (catalog != null && catalog.length() > 0) {
			catalogDisplayId = catalog;
		}
		else {
			catalogDisplayId = getRootCatalogDisplayId();
		}

		defaultCatalogDisplayId = catalogDisplayId;
		
		Log.i(LOG_TAG, "catalogDisplayId = " + catalogDisplayId);
	}

	public abstract boolean itemHasCost();
	public abstract boolean itemHasOffer();
	public abstract boolean itemHasReward();
	public abstract boolean itemHasPCCost();
	public abstract boolean itemHasGetJarGoldCost();
	/**
	 * This flag defaults to false, unlike the abstract flags, so the AC purchase branch is reached
	 * only in subclasses that override it.
	 */
	public boolean itemHasACPurchase() { return false; }

	public void setCatalogId(String catalogId) {
		Log.i(LOG_TAG, "SetCatalogId: " + catalogId);
		if (catalogId != null && catalogId.length() != 0) {
			catalogDisplayId = catalogId;
		}
		else {
			catalogDisplayId = defaultCatalogDisplayId;
		}
	}

	@Override
	public void getMenuItems() {
     	MenuProviderItemList itemList = getMenuItemList();
   
		getMenuItems(itemList);
	}
	
	public void getMenuItems(MenuProviderItemList menuList) {
		// Only the image index is cleared; menuList is not, so rows are appended to whatever it
		// already holds.
		menuItemImageMap.clear();

		if (menuList != null) {
			CatalogDisplay disp = getCatalogDisplay(catalogDisplayId);
			if (disp != null) {

				setWaitForLoad(disp.waitForLoad());

				List<Item> itemList = disp.getItemList();
				// An entry with an id is resolved as an entry node. An entry with no id but a
				// catalog name becomes a sub-catalog row. Entries with neither are skipped.
				for (Item menuItem : itemList) {					
					String id = menuItem.getId();
					String catalog = menuItem.getCatalog();
											
					if (id != null) {
						EntryNode node = getEntryNode(id);
	
						// Nodes missing from the lookup, or not visible in this view, produce no
						// row.
						if (node != null && node.isVisible(getMenuListView())) {
							String itemName = node.getName();
							String itemDescription = node.getDescription();
				 			String imageUrl = node.getImage();
							
							// A non-empty name, description or image on the catalog entry
							// overrides the node's own value.
							if (menuItem.getName() != null && menuItem.getName().length() > 0) {
								itemName = menuItem.getName();
							}
	
							if (menuItem.getDescription() != null && menuItem.getDescription().length() > 0) {
								itemDescription = menuItem.getDescription();
							}
							
							if (menuItem.getImage() != null && menuItem.getImage().length() > 0) {
								imageUrl = menuItem.getImage();				
							}
							
							// Offer-wall nodes are replaced by a nested provider list named for
							// the wall. The text and image resolved above are not used for them.
							if (node instanceof AarkiOfferWall) {
								Log.i(LOG_TAG, "Add Aarki Offer Wall");
								MenuListView listView = getMenuListView();
								if (listView != null) {									
									Log.i(LOG_TAG, "Create New Provider List");
					     			MenuProviderItemList newList = new MenuProviderItemList("AarkiOfferList");
									menuList.addMenuItem(newList);
								}
							}
							else if (node instanceof FlurryOfferWall) {
								Log.i(LOG_TAG, "Add Flurry Offer Wall");
	
								MenuListView listView = getMenuListView();
								if (listView != null) {										
									Log.i(LOG_TAG, "Create New Provider List");
									MenuProviderItemList newList = new MenuProviderItemList("FlurryOfferList");
									menuList.addMenuItem(newList);
								}
							}
							else {								
								MenuListItem listItem = new MenuListItem(node.getId(), itemName, itemDescription);
								listItem.setImage(imageUrl);
								if (imageUrl != null) {
									menuItemImageMap.put(imageUrl, listItem);
								}

								// Only the first matching branch applies. The plain cost is set
								// even when it is zero, while offer, reward and the later costs
								// need a positive node value. In the fourth branch both costs can
								// be set: for example, a pc cost of 50 and a gold cost of 20 give
								// a row with both and an extended description.
								if (itemHasCost()) {
					 				listItem.setCost(node.getCost());
					 			}
					 			else if (itemHasOffer() && node.getOffer() > 0) {
									listItem.setOffer(node.getOffer());
								}
								else if (itemHasReward() && node.getReward() > 0) {
									listItem.setReward(node.getReward());
								}
								else if (itemHasPCCost() || itemHasGetJarGoldCost()) {
									if (itemHasPCCost() && node.getPcCost() > 0) {
										listItem.setPCCost(node.getPcCost());
									}
									if (itemHasGetJarGoldCost() && node.getGetJarGoldCost() > 0) {
										listItem.setGetJarGoldCost(node.getGetJarGoldCost());
										String desc = listItem.getDescription();
										desc += " with Free GetJar Gold!";
										listItem.setDescription(desc);
									}
								}
								else if (itemHasACPurchase() && node.getACPurchase() > 0) {
									listItem.setACPurchase(node.getACPurchase());
								}
					 				
								String costText = node.getCostText();
								if (costText != null && costText.length() > 0) {
					 					listItem.setCostText(costText);
					 			}
	
								String link = node.getLink();
								if (link != null && link.length() > 0) {
					 					listItem.setLink(link);
					 			}
	
								String pingUrl = node.getPingUrl();
								if (pingUrl != null && pingUrl.length() > 0) {
					 					listItem.setPingUrl(pingUrl);
					 			}
	
								listItem.setUpgradePromptVersion(node.getUpgradePromptVersion());
								
					 			String installPackage = node.getInstallPackage();
					 			if (installPackage != null && installPackage.length() > 0) {
					 				listItem.setInstallPackage(installPackage);
					 			}
					 			
								if (node instanceof ActionCreditBundle) {
									listItem.setValue(((ActionCreditBundle)node).getValue());
								}
								
								// A positive size on the catalog entry wins; zero or a negative
								// value falls back to the node's size.
								float textSizeModifer = menuItem.getTextSize();
								if (textSizeModifer <= 0) {
									textSizeModifer = node.getTextSize();
								}
								listItem.setTextSizeModifier(textSizeModifer);
								
								listItem.setMenuListProvider(this);
								listItem.setEntryNode(node);
						
								menuList.addMenuItem(listItem);
							}
						}
					}
					else if (catalog != null) {
						// Sub-catalogs are looked up through the static AppControl method, not
						// through the subclass getCatalogDisplay.
						CatalogDisplay subDisp = AppControl.getCatalogDisplay(catalog);
						if (subDisp != null) {
							
							String itemName = subDisp.getName();
							String itemDescription = subDisp.getDescription();
				 			String imageUrl = subDisp.getImage();
				 			String costText = subDisp.getCostText();
							
							if (menuItem.getName() != null && menuItem.getName().length() > 0) {
								itemName = menuItem.getName();
							}
	
							if (menuItem.getDescription() != null && menuItem.getDescription().length() > 0) {
								itemDescription = menuItem.getDescription();
							}
							
							if (menuItem.getImage() != null && menuItem.getImage().length() > 0) {
								imageUrl = menuItem.getImage();				
							}

							if (menuItem.getCostText() != null && menuItem.getCostText().length() > 0) {
								costText = menuItem.getCostText();				
							}

							MenuListItem listItem = null;
							
							// If neither the entry nor the sub-catalog gives a non-empty name, no
							// row is created and the entry is dropped.
							if (itemName != null && itemName.length() > 0) {
								listItem = new MenuListItem(subDisp.getId(), itemName, itemDescription, costText, imageUrl);
	
								// A next-location row gets the sub-catalog attached and takes the
								// image of the next available location when there is one. Unlike
								// other sub-catalog rows, it is not given this provider.
								if (menuItem instanceof NextLocationItem) {
									listItem.setNextLocationCatalog(subDisp);
									MenuListView listView = getMenuListView();
									Location nextLoc = listView.getNextAvailableLocation();
									if (nextLoc != null) {
										String imageName = nextLoc.getImage();
										if (imageName != null) {
											listItem.setImage(imageName);
											imageUrl = imageName;
										}
									}
								}
								else {
									listItem.setMenuListProvider(this);
								}
							}
							
							if (listItem != null) {
								listItem.setCatalogId(catalog);
								if (imageUrl != null) {
									menuItemImageMap.put(imageUrl, listItem);
								}
								
								float textSizeModifer = menuItem.getTextSize();
								if (textSizeModifer <= 0) {
									textSizeModifer = subDisp.getTextSize();
								}
								listItem.setTextSizeModifier(textSizeModifer);

								menuList.addMenuItem(listItem);
							}
						}
						else {
							Log.i(LOG_TAG, "Sub Menu " + catalog + " = null");
						}
					}
				}
				
				// The view is refreshed only when the list holds at least one row, including rows
				// left from before this call.
				if (!menuList.isEmpty()) {
					updateMenuList();
				}
			}
			else {
				Log.i(LOG_TAG, "Products=null");
			}
		}
		else {
			Log.i(LOG_TAG, "menuItemList=null");
		}
	}

	/**
	 * Receives a finished image download. URLs not indexed by the latest getMenuItems call are
	 * ignored.
	 */
	public void onImageUpdate(String imageUrl, Bitmap image) {
		MenuListItem menuItem = menuItemImageMap.get(imageUrl);
		if (menuItem != null) {
			updateMenuItemImage(menuItem.getId(), image);
		}
	};
}
