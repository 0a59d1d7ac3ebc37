/*
 * Holds location preview data built in one of two ways: from two preview image names, or from a
 * LocationPreview menu element whose location attribute defaults to NextLocation. Each constructor
 * leaves the other one's fields null, and the current location is set separately after
 * construction.
 */
package com.alriria.display.menulist;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class LocationPreview extends XmlNode {
	public static final String ELEMENT_NAME = "LocationPreview";
	private static final String LOG_TAG = "LocationPreview";
	private static final String DEFAULT_LOCATION = "NextLocation";
	private static final String LOCATION_ATTRIBUTE = "location";
	
	private String locationPreviewImage1;
	private String locationPreviewImage2;
	
	private String currentLocation;
	private String location;

	public LocationPreview() {
	}
	
	public LocationPreview(String locationPreviewImage1, String locationPreviewImage2) {
		this.locationPreviewImage1 = locationPreviewImage1;
		this.locationPreviewImage2 = locationPreviewImage2;
	}
	
	public LocationPreview(Element fromElement) {
		super(fromElement);
		
		parseChildNodes(fromElement);
		parse(fromElement);
	}

	@Override
	protected void onParseChildElement(Element childElement, String elementName) {
		// no children
	}

	private void parse(Element fromElement) {
		location = fromElement.getAttribute(LOCATION_ATTRIBUTE);
		// A missing location attribute reads as empty, so it falls back to NextLocation.
		if (location == null || location.length() == 0) {
			location = DEFAULT_LOCATION;
		}
	}
	
	public String getLocation() {
		return location;
	}
	
	public String getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(String currentLocation) {
		this.currentLocation = currentLocation;
	}
	
	public String getLocationPreviewImage1() {
		return locationPreviewImage1;
	}

	public String getLocationPreviewImage2() {
		return locationPreviewImage2;
	}

}
