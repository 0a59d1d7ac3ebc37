package com.alriria.appcontrol;

import org.w3c.dom.Element;

/**
 * Catalog bound to the "ChallengeCatalog" element name. Its items carry the challenge rewards.
 */
public class ChallengeCatalog extends Catalog {

	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "ChallengeCatalog";

	public ChallengeCatalog( Element element, ClientInfo clientInfo ) {
		super(element, clientInfo);
	}
}
