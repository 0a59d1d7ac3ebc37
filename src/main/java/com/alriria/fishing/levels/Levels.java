package com.alriria.fishing.levels;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

/**
 * The root of the level data; its Location children make the game's locations.
 */
public class Levels extends XmlNode {

	public static final String ELEMENT_NAME = "Levels";

	private Locations locations;

	public Levels(Element xmlNode) {
		super(xmlNode);
		locations = new Locations(xmlNode);
	}

	public Locations getLocations() {
		return locations;
	}
}
