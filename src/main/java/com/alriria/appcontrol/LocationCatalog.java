package com.alriria.appcontrol;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of Locations. The order of the add calls decides what getNextLocation returns.
 */
public class LocationCatalog {

	/** log tag for this class */
	private static final String LOG_TAG = "LocationCatalog";
	
	/** The list of Location items */
	private List<Location> locationList = new ArrayList<Location>();
	
	/**
	 * Add a Location item to the catalog list
	 */
	public void add( Location locationToAdd ) {
		locationList.add(locationToAdd);
	}
	
	/**
	 * Get the Location item list
	 * 
	 * @return the Location item list
	 */
	public List<Location> getLocationList() {
		// Returns the live list, not a copy, so changes made by the caller change this catalog.
		return locationList;
	}
	
	/**
	 * Get the first Location in the catalog or 
	 * return null if the catalog is empty
	 */
	public Location getFirstLocation() {
		Location location = null;
		
		if(!locationList.isEmpty()) {
			location = locationList.get(0);
		}
		
		return location;
	}
	
	/**
	 * Get the Location following the specified location. If no
	 * Location follows the specified Location, then null is 
	 * returned
	 */
	public Location getNextLocation(String currentLevelId) {
		Location nextLocation = null;


		// A null id, an unknown id, or the id of the last Location all give null. Every Location
		// checked must return a non-null getId(). With duplicate ids, the first match wins.
		if(null != currentLevelId) {
			boolean levelFound = false;
			for(Location location : locationList) {
				if(levelFound) {
					nextLocation = location;
					break;
				}
				
				Log.i(LOG_TAG, "Check Location: " + location);
				
				if(location.getId().equals(currentLevelId)) {
					Log.i(LOG_TAG, "Location Found");
					levelFound = true;
				}
			}
		}
		
		return nextLocation;
	}
}
