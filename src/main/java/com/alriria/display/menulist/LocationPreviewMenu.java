/*
 * Builds a menu that previews one next location. The constructor copies settings from the parent
 * menu and adds a credits bar, a two-image preview and a back button. It then fills the item list
 * through setNextLocation.
 */
package com.alriria.display.menulist;

import com.alriria.appcontrol.Location;

public class LocationPreviewMenu extends MenuListMenu
{		
	public LocationPreviewMenu(String name, MenuListMenu parentMenu, Location nextLocation)
	{
		super(name, parentMenu);
		this.addActionCreditsBar();
		this.addLocationPreview(nextLocation.getLocationPreviewImage1(), nextLocation.getLocationPreviewImage2());
        this.addBackButton();
        
		setNextLocation(nextLocation);
	}
	
    /**
     * Replaces every list item with a single item built from the location. The bars, the button
     * and the preview images set by the constructor stay as they are.
     */
    public void setNextLocation(Location nextLocation)
    {
    	// clear existing menu items.
    	this.clearMenuItems();

		MenuListItem locationMenuItem = new MenuListItem(nextLocation.getId(), nextLocation.getName(), nextLocation.getDescription());
		locationMenuItem.setImage(nextLocation.getImage());
    	locationMenuItem.setCost(nextLocation.getCost());    	
    	locationMenuItem.setEntryNode(nextLocation);
    	this.add(locationMenuItem);
    	
    }
}
