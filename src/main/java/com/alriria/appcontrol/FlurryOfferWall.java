/*
 * Offer built from a FlurryOfferWall element. It passes the element and client info to Offer, then
 * runs a parse step that reads no attributes.
 */
package com.alriria.appcontrol;

import org.w3c.dom.Element;

public class FlurryOfferWall extends Offer {
	public static final String ELEMENT_NAME = "FlurryOfferWall";
	private static final String LOG_TAG = "FlurryOfferWall";

	public FlurryOfferWall(Element flurryOfferWall, ClientInfo clientInfo) {
		super(flurryOfferWall, clientInfo);
		parse(flurryOfferWall);
	}

	private void parse(Element flurryOfferWall) {

	}
}
