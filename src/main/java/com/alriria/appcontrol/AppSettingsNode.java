/*
 * Reads eleven on/off switches from the element's attributes, once, in the constructor. Each
 * switch then has a getter and no setter, so its value stays fixed for the life of the node. The
 * FilterNode part is built from the same element and client before any switch is read.
 */
package com.alriria.appcontrol;

import com.alriria.util.Util;

import org.w3c.dom.Element;

/**
 * The feature switches read from an "AppSettings" element. A missing attribute reads as false.
 */
public class AppSettingsNode extends FilterNode {

	/**
	 * Callers compare a child element's name with this before building the node.
	 */
	public static final String ELEMENT_NAME = "AppSettings";

	private boolean actionCredits;
	private boolean iabV3;
	private boolean pocketChange;
	private boolean pocketChangeEE;
	private boolean getJarGold;
	private boolean eogPocketChange;
	private boolean inAppPurchases;
	private boolean offerWall;
	private boolean showBRFLinks;
	private boolean sendSS;
	private boolean skillz;

	/**
	 * clientInfo only goes to FilterNode; none of the switch values depend on it.
	 */
	public AppSettingsNode( Element element, ClientInfo clientInfo ) {
		super(element, clientInfo);
		// A misspelt attribute name in the document reads as a missing one, so that switch
		// silently stays false.
		actionCredits = Util.stringToBoolean(element.getAttribute("actionCredits"));
		iabV3 = Util.stringToBoolean(element.getAttribute("iabV3"));
		pocketChange = Util.stringToBoolean(element.getAttribute("pocketChange"));
		pocketChangeEE = Util.stringToBoolean(element.getAttribute("pocketChangeEE"));
		getJarGold = Util.stringToBoolean(element.getAttribute("getJarGold"));
		eogPocketChange = Util.stringToBoolean(element.getAttribute("eogPocketChange"));
		inAppPurchases = Util.stringToBoolean(element.getAttribute("inAppPurchases"));
		offerWall = Util.stringToBoolean(element.getAttribute("offerWall"));
		showBRFLinks = Util.stringToBoolean(element.getAttribute("showBRFLinks"));
		sendSS = Util.stringToBoolean(element.getAttribute("sendSS"));
		skillz = Util.stringToBoolean(element.getAttribute("skillz"));
	}

	public boolean isActionCreditsEnabled() {
		return actionCredits;
	}

	public boolean isIabV3Enabled() {
		return iabV3;
	}

	public boolean isPocketChangeEnabled() {
		return pocketChange;
	}

	public boolean isPocketChangeEEEnabled() {
		return pocketChangeEE;
	}

	public boolean isGetJarGoldEnabled() {
		return getJarGold;
	}

	public boolean isEOGPocketChangeEnabled() {
		return eogPocketChange;
	}

	public boolean isInAppPurchasesEnabled() {
		return inAppPurchases;
	}

	public boolean isOfferWallEnabled() {
		return offerWall;
	}

	/**
	 * This getter and sendSS drop the is...Enabled naming but return a stored flag in the same
	 * way.
	 */
	public boolean showBRFLinks() {
		return showBRFLinks;
	}

	public boolean sendSS() {
		return sendSS;
	}

	public boolean isSkillzEnabled() {
		return skillz;
	}
}
