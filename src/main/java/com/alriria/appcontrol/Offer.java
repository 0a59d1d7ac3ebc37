package com.alriria.appcontrol;

import org.w3c.dom.Element;

/**
 * EntryNode for the "Offer" element. It is also the type of every entry kept in Offers.
 */
public class Offer extends EntryNode {

	/** Log tag for this class */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "Offer";
		
	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "Offer";

	public Offer( Element element, ClientInfo clientInfo ) {
		super(element, clientInfo);
		parse( element );
	}
	
	/**
	 * Parse the Offer
	 * 
	 * @param element the Element to parse
	 */
	private void parse( Element element ) {
		
	}
}
