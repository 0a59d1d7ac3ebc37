package com.alriria.appcontrol;

import org.w3c.dom.Element;

/**
 * Item read from a "NextLocationItem" element. It reads nothing beyond what Item already parses.
 */
public class NextLocationItem extends Item {

	/** Log tag for this class */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "NextLocationItem";
		
	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "NextLocationItem";

	public NextLocationItem( Element element, ClientInfo clientInfo ) {
		super(element, clientInfo);
		parse( element );
	}
	
	/**
	 * Parse the NextLocationItem
	 * 
	 * @param element the Element to parse
	 */
	private void parse( Element element ) {
		
	}
}
