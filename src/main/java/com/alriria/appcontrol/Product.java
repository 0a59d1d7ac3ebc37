package com.alriria.appcontrol;

import org.w3c.dom.Element;

/**
 * EntryNode for the "Product" element and the base of Location. All parsing is done in EntryNode.
 */
public class Product extends EntryNode {

	/** Log tag for this class */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "Product";
		
	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "Product";

	public Product( Element element, ClientInfo clientInfo ) {
		super(element, clientInfo);
		parse( element );
	}
	
	/**
	 * Parse the Product
	 * 
	 * @param element the Element to parse
	 */
	private void parse( Element element ) {
		
	}
}
