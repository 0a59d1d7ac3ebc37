/*
 * An offer-wall entry read from XML; the Offer base class does all the parsing, since the local
 * parse step reads nothing.
 */
package com.alriria.appcontrol;

import org.w3c.dom.Element;

public class AarkiOfferWall extends Offer {
	public static final String ELEMENT_NAME="AarkiOfferWall";
	private static final String LOG_TAG = ELEMENT_NAME;

	public AarkiOfferWall(Element element, ClientInfo clientInfo) {
		super(element, clientInfo);
		parse(element);
	}

	private void parse(Element element) {
	}

}
