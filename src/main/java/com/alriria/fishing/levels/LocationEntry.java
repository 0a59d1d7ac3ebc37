package com.alriria.fishing.levels;

import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

/**
 * One Location element of the location list: what the menus and the store show of a location.
 * The id is the store item that buys it.
 */
public class LocationEntry extends XmlNode {

	public static final String ELEMENT_NAME = "Location";

	private String id;
	private String name;
	private String description;
	private String image;
	private String previewImage1;
	private String previewImage2;
	private boolean available;

	public LocationEntry(Element xmlNode) {
		super(xmlNode);
		id = xmlNode.getAttribute("id");
		name = xmlNode.getAttribute("name");
		description = xmlNode.getAttribute("description");
		image = xmlNode.getAttribute("image");
		previewImage1 = xmlNode.getAttribute("previewImage1");
		previewImage2 = xmlNode.getAttribute("previewImage2");
		available = Util.stringToBoolean(xmlNode.getAttribute("available"));
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/** The drawable name of the menu image, or null when the entry has none. */
	public String getImage() {
		return Util.isEmpty(image) ? null : image;
	}

	public String getPreviewImage1() {
		return previewImage1;
	}

	public String getPreviewImage2() {
		return previewImage2;
	}

	public boolean isAvailable() {
		return available;
	}
}
