package com.alriria.appcontrol;

import android.util.Log;

import com.alriria.display.menulist.MenuListView;
import com.alriria.util.Util;

import org.w3c.dom.Element;

/**
 * Offer read from a "PontiflexRegistration" element. It is shown only until the registration offer
 * has been accepted.
 */
public class PontiflexRegistration extends Offer {

	/** Log tag for this class */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "PontiflexRegistration";
		
	/** The entry Id for this offer */
	public static final String OFFER_ID = "pontiflex_register";
	
	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "PontiflexRegistration";

	public PontiflexRegistration( Element element, ClientInfo clientInfo ) {
		super(element, clientInfo);
		parse( element );
	}
	
	/**
	 * Parse the PontiflexRegistration Offer
	 * 
	 * @param element the Element to parse
	 */
	private void parse( Element element ) {
		
	}
	
	/**
	 * Test to see if this menu entry should be visible
	 * for the specified MenuListView
	 * 
	 * @param menuListView the MenuListView visible
	 * 
	 * @return true if this menu item is visible
	 */
	public boolean isVisible(MenuListView menuListView) {
		boolean isVisible = false;
		
		// Any failure, including a null menuListView, is logged and leaves the entry hidden.
		try {
			// Get the Offer Accept data. If we have not accepted the 
			// offer yet, then return true
			if(!Util.pontiflexOfferAccepted(menuListView.getContext())) {
				isVisible = true;
			}
		}
		catch(Exception ex) {
			Log.e(LOG_TAG, "Exception checking Pontiflex Registration Data", ex);
		}
		
		
		return isVisible;
	}
	
	/**
	 * Get the Pontiflex registration Offer item
	 *	
	 * @return the Pontiflex registration offer Item
	 */
	public static Offer getPontiflexOffer() {
		Offer offer = null;
		Offers offers = AppControl.getOffers();
		
		if(null != offers) {
			// Found only if the element carried the id "pontiflex_register". Returns null when no
			// offers are loaded.
			offer = offers.getOffer(OFFER_ID);
		}
		return offer;
	}
}
