package com.alriria.fishing.levels;

import com.alriria.util.XmlParser;

import java.io.InputStream;

import org.w3c.dom.Element;

/**
 * Reads the location list; null when it can't be read or its root is not LocationList.
 */
public class LocationListParser {

	public static LocationList parse(InputStream locationListData) {
		Element rootElement = XmlParser.parse(locationListData, LocationList.ELEMENT_NAME);
		return rootElement != null ? new LocationList(rootElement) : null;
	}
}
