/*
 * Builds the set of ad placements from an XML element. Each valid AdPlacement child is kept both
 * in a list, in the order added, and in a map keyed by placement name for lookup.
 */
package com.alriria.adcontrol;

import com.alriria.appcontrol.ClientInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

public class AdPlacements extends AdNode {

	public static final String ELEMENT_NAME = "AdPlacements";
	private static final String LOG_TAG = "AdPlacements";

	private List<AdPlacement> placementList = new ArrayList<AdPlacement>();
	private HashMap<String, AdPlacement> placementMap = new HashMap<String, AdPlacement>();

	public AdPlacements(Element xmlNode, ClientInfo clientInfo) {
		super(xmlNode, clientInfo);
		// Called after the field initializers have run, so the list and map exist when children
		// are added.
		parseChildNodes(xmlNode);
		parse(xmlNode);		
	}
	
	private void parse(Element xmlNode) {
	}

	
	@Override
	protected void onParseChildElement(Element childElem, String elementName) {
		if (elementName.equals(AdPlacement.ELEMENT_NAME)) {
			AdPlacement ad = new AdPlacement(childElem, getClientInfo());
			add(ad);
		}
	}
	
	public void add(AdPlacement ad) {
		if (ad.isValid()) {
			placementList.add(ad);
			String name = ad.getName();
			if (name != null) {
				// A repeated name replaces the earlier map entry, while the list keeps both
				// placements.
				placementMap.put(name, ad);
			}
		}
	}

	public AdPlacement getAdPlacement(String placementName) {
		// Returns null for an unknown or null name.
		return placementMap.get(placementName);
	}
	
	
	public List<AdPlacement> getPlacementList() {
		return placementList;
	}
	
}
