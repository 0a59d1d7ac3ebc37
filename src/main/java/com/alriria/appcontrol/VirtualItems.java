/*
 * Parses the VirtualItems element into an active flag and up to five child sections. Each section
 * is built by its own parser class and receives the shared client info. Callers read the sections
 * through getters, which return null for any section the element lacks.
 */
package com.alriria.appcontrol;

import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class VirtualItems extends XmlNode {

	private static final String ACTIVE_ATTRIBUTE = "active";
	public static final String ELEMENT_NAME = "VirtualItems";

	private static final String LOG_TAG = "VirtualItems";

	private ClientInfo clientInfo;
	
	private boolean active;
	private Products products;
	private Offers offers;
	private Challenges challenges;
	private ActionCreditBundles acBundles;
	private ACBillingItems acBillingItems;

	public VirtualItems(Element entryElement, ClientInfo clientInfo) {
		super(entryElement);

		// Stored before child parsing because each section parser built in onParseChildElement is
		// handed it.
		this.clientInfo = clientInfo;
		
		parseChildNodes(entryElement);
		parseVirtualItem(entryElement);
	}

	private void parseVirtualItem(Element entryElement) {
		active = Util.stringToBoolean(entryElement.getAttribute(ACTIVE_ATTRIBUTE));
	}
	
	@Override
	protected void onParseChildElement(Element childElement, String childNodeName) {
		if (childNodeName.equals("Products")) {
			products = new Products(childElement, clientInfo);
		}
		else if (childNodeName.equals("Offers")) {
			offers = new Offers(childElement, clientInfo);
		}
		else if (childNodeName.equals("Challenges")) {
			challenges = new Challenges(childElement, clientInfo);
		}
		else if (childNodeName.equals("ActionCreditBundles")) {
			acBundles = new ActionCreditBundles(childElement, clientInfo);
		}
		else if (childNodeName.equals("ACBillingItems")) {
			// The first ACBillingItems element that parses as valid is kept. An invalid one is
			// dropped, so a later element can still be tried. Any other repeated section keeps the
			// last one parsed.
			if (acBillingItems == null) {
				acBillingItems = new ACBillingItems(childElement, clientInfo);
				if (!acBillingItems.isValid()) {
					acBillingItems = null;
				}
			}
		}
	}

	public boolean isActive() {
		return active;
	}
	
	public Products getProducts() {
		return products;
	}

	public Offers getOffers() {
		return offers;
	}

	public Challenges getChallenges() {
		return challenges;
	}

	public ActionCreditBundles getAcBundles() {
		return acBundles;
	}
	
	public ACBillingItems getAcBillingItems() {
		return acBillingItems;
	}
}
