package com.alriria.appcontrol;

import com.alriria.util.Util;

import org.w3c.dom.Element;

/**
 * One store menu read from a "CatalogDisplay" element: its own name, description, image, cost
 * text and text size, and its rows as Catalog items.
 */
public class CatalogDisplay extends Catalog {

	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "CatalogDisplay";

	private String description;
	private String image;
	private String costText;
	private float textSize;
	private boolean waitForLoad;

	public CatalogDisplay( Element element, ClientInfo clientInfo ) {
		super(element, clientInfo);
		description = element.getAttribute("description");
		image = element.getAttribute("image");
		costText = element.getAttribute("costText");
		textSize = Util.stringToFloat(element.getAttribute("textSize"));
		waitForLoad = Util.stringToBoolean(element.getAttribute("waitForLoad"));
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	public String getCostText() {
		return costText;
	}

	public float getTextSize() {
		return textSize;
	}

	public boolean waitForLoad() {
		return waitForLoad;
	}
}
