package com.alriria.fishing.levels;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The Location elements of the level data, in document order.
 */
public class Locations extends XmlNode {

	private List<Location> locationList = new ArrayList<Location>();

	public Locations(Element xmlNode) {
		super(xmlNode);
		parseChildNodes(xmlNode);
	}

	protected void onParseChildElement(Element element, String name) {
		if (name.equals(Location.ELEMENT_NAME)) {
			locationList.add(new Location(element));
		}
	}

	public List<Location> getLocationList() {
		return locationList;
	}

	/**
	 * Levels start at 1; null for a level outside the list.
	 */
	public Location getLocation(int level) {
		return (level >= 1 && level <= locationList.size()) ? locationList.get(level - 1) : null;
	}
}
