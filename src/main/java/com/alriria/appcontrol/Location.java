package com.alriria.appcontrol;

import org.w3c.dom.Element;

/**
 * Product read from a "Location" element. It adds only two preview image values.
 */
public class Location extends Product {

	/** Log tag for this class */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "Location";
		
	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "Location";
	
	// Store preview images
	private String locationPreviewImage1;
	private String locationPreviewImage2;
	
	public Location( Element element, ClientInfo clientInfo ) {
		super(element, clientInfo);
		parse( element );
	}
	
	/**
	 * Parse the Location
	 * 
	 * @param element the Element to parse
	 */
	private void parse( Element element ) {
	}
	
	public String getLocationPreviewImage1() {
		return locationPreviewImage1;
	}
	
	public void setLocationPreviewImage1(String locationPreviewImage1) {
		this.locationPreviewImage1 = locationPreviewImage1;
	}
	
	public String getLocationPreviewImage2() {
		return locationPreviewImage2;
	}
	
	public void setLocationPreviewImage2(String locationPreviewImage2) {
		this.locationPreviewImage2 = locationPreviewImage2;
	}
}
