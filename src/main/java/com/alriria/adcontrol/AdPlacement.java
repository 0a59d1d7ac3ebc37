package com.alriria.adcontrol;

import android.util.Log;

import com.alriria.appcontrol.ClientInfo;
import com.alriria.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * One named placement with its ordered fallback list of network controllers. The first entry is
 * tried first.
 */
public class AdPlacement extends AdNode {

	public static final String ELEMENT_NAME = "AdPlacement";
	private static final String TYPE_ATTRIBUTE			= "type";
	private static final String LOG_TAG = "AdPlacement";
	
	private String placementType;
	private AdNetwork primaryAdNetwork;
	private List<AdNetworkController> adNetworkList = new ArrayList<AdNetworkController> ();

	public AdPlacement(Element xmlNode, ClientInfo clientInfo) {
		super(xmlNode, clientInfo);
		// The type is read before the child networks are built, so their controllers get it; with
		// no type they use their own default ad type.
		parse(xmlNode);
		parseChildNodes(xmlNode);
		
		// Reorder by primary Ad Network
		AdNetworkController controllerToMakeFirst = null;
		// The first controller named like the primary network moves to the front; the others keep
		// document order.
		for (AdNetworkController controller : adNetworkList) {
			String adNetworkName1 = controller.getName();
			String adNetworkName2 = primaryAdNetwork != null ? primaryAdNetwork.getName() : null;
			if ((adNetworkName1 != null && adNetworkName2 != null) && (adNetworkName1.equals(adNetworkName2))) {
				controllerToMakeFirst = controller;
				break;
			}
		}
		
		if (controllerToMakeFirst != null)  {
			int index = adNetworkList.indexOf(controllerToMakeFirst);
			if (index > 0) {
				adNetworkList.remove(controllerToMakeFirst);
				adNetworkList.add(0, controllerToMakeFirst);
			}
		}
	}
	
	private void parse(Element xmlNode) {
		placementType = xmlNode.getAttribute(TYPE_ATTRIBUTE);
	}

	
	@Override
	protected void onParseChildElement(Element childElem, String elementName) {
		if (elementName.equals("AdNetwork")) {
			add(new AdNetwork(childElem, getClientInfo()));
		}
	}


	/**
	 * Adds a controller for the ad network if the network is valid.
	 */
	private void add(AdNetwork ad) {
		// Networks failing isValid(false) are skipped entirely: no controller is made and they
		// cannot become primary.
		if (ad.isValid(false)) {
			// Parse out subclass based on adNetwork name
			String name = ad.getName();
			if (!Util.isEmpty(name)) {
				if (name.equals("MoPub")) {
					MoPubAd ma = new MoPubAd(ad, getName(), placementType);
					add(ma);
				} else if (name.equals("PlayHaven")) {
					add(new PlayHavenAd(ad, getName(), placementType));
				} else if (name.equals(AdMobAd.NETWORK_NAME)) {
					add(new AdMobAd(ad, getName(), placementType));
				} else if (name.equals("InMobi")) {
					add(new InMobiAd(ad, getName(), placementType));
				} else if (name.equals("Amazon")) {
					add(new AmazonAd(ad, getName(), placementType));
				}
			}
			
			// If primary Ad Network not yet set, see if it can be set
			if (primaryAdNetwork == null) {
				boolean isFilled = ad.checkChance();
				if (isFilled) {
					primaryAdNetwork = ad;
				}
			}
		}
	}
	
	public void add(AdNetworkController network) {
		adNetworkList.add(network);
	}

	
	/**
	 * getAdNetworkList returns this same list object, so changes through either reach the
	 * placement.
	 */
	public void setAdNetworkControllerList(List<AdNetworkController> adNetworkList) {
		this.adNetworkList = adNetworkList;
	}
	
	/**
	 * Return the first Ad Network. This will be either primary or a backup network if the
	 * primary network did not win the probability of happening.
	 */
	public AdNetworkController getAdNetwork() {
		if (adNetworkList.size() > 0) {
			Log.i(LOG_TAG, "Get Network Controller");
			return adNetworkList.get(0);
		}
		return null;
	}
	
	public AdNetworkController getNextAdNetwork(AdNetworkController currentNetwork) {
		if (currentNetwork != null) {
			int currentIndex = adNetworkList.indexOf(currentNetwork);
			// Null after the last entry, or when currentNetwork is not in this placement's list.
			if (currentIndex >= 0 && currentIndex + 1 < adNetworkList.size()) {
				return adNetworkList.get(currentIndex + 1);
			}
		}
		
		return null;
	}
	
	public List<AdNetworkController> getAdNetworkList() {
		return adNetworkList;
	}
	
	public String getType() {
		return placementType;
	}
}
