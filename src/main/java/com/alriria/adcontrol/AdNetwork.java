package com.alriria.adcontrol;

import com.alriria.appcontrol.ClientInfo;
import com.alriria.util.Util;

import org.w3c.dom.Element;

/**
 * An "AdNetwork" element of a placement: the network name (FilterNode's name), its ad unit id and
 * whether it serves interstitials.
 */
public class AdNetwork extends AdNode {

	private static final String ID_ATTRIBUTE = "id";
	private static final String INTERSTITIAL_ATTRIBUTE = "interstitial";

	private String id;
	private boolean interstitial;

	public AdNetwork(Element xmlNode, ClientInfo clientInfo) {
		super(xmlNode, clientInfo);
		id = xmlNode.getAttribute(ID_ATTRIBUTE);
		interstitial = Util.stringToBoolean(xmlNode.getAttribute(INTERSTITIAL_ATTRIBUTE));
	}

	public String getId() {
		return id;
	}

	public boolean isInterstitial() {
		return interstitial;
	}
}
