package com.alriria.appcontrol;

import com.alriria.util.XmlNode;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * Holds the Catalog children of a "Catalogs" element that pass the client rules, indexed by id.
 */
public class Catalogs extends XmlNode {

	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "Catalogs";

	/** The hash list of catalogs */
	private HashMap<String, Catalog> catalogMap = new HashMap<String, Catalog>();

	/** Client Info data */
	private ClientInfo clientInfo;

	public Catalogs( Element element, ClientInfo clientInfo ) {
		super(element);
		// Must be set before parseChildNodes, because each new Catalog is built with it.
		this.clientInfo = clientInfo;
		parseChildNodes( element );
	}

	@Override
	protected void onParseChildElement( Element childElement, String elementName ) {
		if( elementName.equals(Catalog.ELEMENT_NAME) ) {
			Catalog catalog = new Catalog( childElement, clientInfo );
			// A repeated id replaces the earlier catalog.
			if (catalog.isValid() && catalog.getId() != null) {
				catalogMap.put(catalog.getId(), catalog);
			}
		}
	}

	/**
	 * @return the Catalog with the specified id, null if there is none
	 */
	public Catalog getCatalog(String catalogId) {
		return catalogMap.get(catalogId);
	}
}
