package com.alriria.appcontrol;

import com.alriria.util.XmlNode;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * Holds the ChallengeCatalog children of a "ChallengeCatalogs" element that pass the client rules,
 * indexed by id.
 */
public class ChallengeCatalogs extends XmlNode {

	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "ChallengeCatalogs";

	/** The hash list of catalogs */
	private HashMap<String, ChallengeCatalog> catalogMap = new HashMap<String, ChallengeCatalog>();

	/** Client Info data */
	private ClientInfo clientInfo;

	public ChallengeCatalogs( Element element, ClientInfo clientInfo ) {
		super(element);
		// Must be set before parseChildNodes, because each new ChallengeCatalog is built with it.
		this.clientInfo = clientInfo;
		parseChildNodes( element );
	}

	@Override
	protected void onParseChildElement( Element childElement, String elementName ) {
		if( elementName.equals(ChallengeCatalog.ELEMENT_NAME) ) {
			ChallengeCatalog catalog = new ChallengeCatalog( childElement, clientInfo );
			// A repeated id replaces the earlier catalog.
			if (catalog.isValid() && catalog.getId() != null) {
				catalogMap.put(catalog.getId(), catalog);
			}
		}
	}

	/**
	 * @return the ChallengeCatalog with the specified id, null if there is none
	 */
	public ChallengeCatalog getCatalog(String catalogId) {
		return catalogMap.get(catalogId);
	}
}
