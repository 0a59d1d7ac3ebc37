package com.alriria.appcontrol;

import com.alriria.util.XmlNode;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * Holds the CatalogDisplayGroup children of a "CatalogDisplayGroups" element that pass the client
 * rules, indexed by id. A client group names the one it uses.
 */
public class CatalogDisplayGroups extends XmlNode {

	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "CatalogDisplayGroups";

	private HashMap<String, CatalogDisplayGroup> displayGroupMap = new HashMap<String, CatalogDisplayGroup>();

	/** Client Info data */
	private ClientInfo clientInfo;

	public CatalogDisplayGroups( Element element, ClientInfo clientInfo ) {
		super(element);
		// Must be set before parseChildNodes, because each new group is built with it.
		this.clientInfo = clientInfo;
		parseChildNodes( element );
	}

	@Override
	protected void onParseChildElement( Element childElement, String elementName ) {
		if( elementName.equals(CatalogDisplayGroup.ELEMENT_NAME) ) {
			CatalogDisplayGroup displayGroup = new CatalogDisplayGroup( childElement, clientInfo );
			if (displayGroup.isValid()) {
				displayGroupMap.put(displayGroup.getId(), displayGroup);
			}
		}
	}

	/**
	 * @return the CatalogDisplayGroup with the specified id, null if there is none
	 */
	public CatalogDisplayGroup getCatalogDisplayGroup(String displayGroupId) {
		return displayGroupMap.get(displayGroupId);
	}
}
