package com.alriria.appcontrol;

import org.w3c.dom.Element;

/**
 * Catalog bound to the "PCCatalog" element name. All parsing is done in Catalog.
 */
public class PCCatalog extends Catalog {

	/** Log tag for this class */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "PCCatalog";
		
	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "PCCatalog";
	

	public PCCatalog( Element element, ClientInfo clientInfo ) {
		super(element, clientInfo);
	}
	
	
}
