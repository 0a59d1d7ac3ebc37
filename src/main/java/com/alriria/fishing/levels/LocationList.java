package com.alriria.fishing.levels;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The location list in document order; entry i is level i + 1.
 */
public class LocationList extends XmlNode {

	public static final String ELEMENT_NAME = "LocationList";

	private List<LocationEntry> locationList = new ArrayList<LocationEntry>();

	public LocationList(Element xmlNode) {
		super(xmlNode);
		parseChildNodes(xmlNode);
	}

	protected void onParseChildElement(Element element, String name) {
		if (name.equals(LocationEntry.ELEMENT_NAME)) {
			locationList.add(new LocationEntry(element));
		}
	}

	public List<LocationEntry> getLocationList() {
		return locationList;
	}

	/** index is 0-based; null outside the list. */
	public LocationEntry getEntry(int index) {
		return (index >= 0 && index < locationList.size()) ? locationList.get(index) : null;
	}

	public LocationEntry getLocation(String id) {
		for (LocationEntry entry : locationList) {
			if (entry.getId().equals(id)) {
				return entry;
			}
		}
		return null;
	}

	/** 0-based; -1 when the entry is not in the list. */
	public int getLocationIndex(LocationEntry entry) {
		return locationList.indexOf(entry);
	}
}
