package com.alriria.appcontrol;

import org.w3c.dom.Element;

/**
 * Catalog bound to the "OfferCatalog" element name. All parsing is done in Catalog.
 */
public class OfferCatalog extends Catalog {

	/** Log tag for this class */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "OfferCatalog";
		
	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "OfferCatalog";
	

	public OfferCatalog( Element element, ClientInfo clientInfo ) {
		super(element, clientInfo);
	}
	
	
}
