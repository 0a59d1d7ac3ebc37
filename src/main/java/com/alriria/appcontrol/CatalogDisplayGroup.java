package com.alriria.appcontrol;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * A "CatalogDisplayGroup" element: one layout of the store menus. Its CatalogDisplay children that
 * pass the client rules are indexed by id.
 */
public class CatalogDisplayGroup extends FilterNode {

	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "CatalogDisplayGroup";

	private String id;

	private HashMap<String, CatalogDisplay> catalogDisplayMap = new HashMap<String, CatalogDisplay>();

	public CatalogDisplayGroup( Element element, ClientInfo clientInfo ) {
		super(element, clientInfo);
		id = element.getAttribute("id");
		parseChildNodes( element );
	}

	@Override
	protected void onParseChildElement( Element childElement, String elementName ) {
		if( elementName.equals(CatalogDisplay.ELEMENT_NAME) ) {
			CatalogDisplay catalogDisplay = new CatalogDisplay( childElement, getClientInfo() );
			if (catalogDisplay.isValid() && catalogDisplay.getId() != null) {
				catalogDisplayMap.put(catalogDisplay.getId(), catalogDisplay);
			}
		}
	}

	public String getId() {
		return id;
	}

	/**
	 * @return the CatalogDisplay with the specified id, null if there is none
	 */
	public CatalogDisplay getCatalogDisplay(String catalogDisplayId) {
		return catalogDisplayMap.get(catalogDisplayId);
	}
}
