package com.alriria.appcontrol;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Holds every Offer-type child of an "Offers" element, in document order and indexed by id. Offer
 * subclasses share the same list and map.
 */
public class Offers extends XmlNode {

	/** Log tag for this class */
	private static final String LOG_TAG = "Offers";
	
	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "Offers";

	/** The list of Offers */
	private List<Offer> offerList = new ArrayList<Offer>();
	
	/** The hash list of Offers */
	private HashMap<String, Offer> offerMap = new HashMap<String, Offer>();
	
	/** Client Info data */
	private ClientInfo clientInfo;
	
	/**
	 * Creates an empty set with a null clientInfo. Entries can then be added only through add.
	 */
	public Offers() {
		
	}
	
	public Offers( Element element, ClientInfo clientInfo ) {
		// Parse the base class
		super(element);
		// Must be set before parseChildNodes, because each child offer is built with it.
		this.clientInfo = clientInfo;
		
		// Parse the elements contained within this element
		parseChildNodes( element );
		parse( element );
	}
	
	/**
	 * Parse the Offers Structure
	 * 
	 * @param element the Element to parse
	 */
	private void parse( Element element ) {
	}
	
    /**
     * Process a child Element during parsing of the XML data
     * 
     * @param childElement the child Element to process
     * @param elementName the name of the Child Element
     */
    protected void onParseChildElement( Element childElement, String elementName ) {
        // Children with any other element name are skipped.
        if( elementName.equals(Offer.ELEMENT_NAME) ) {
        	add( new Offer( childElement, clientInfo ) );
        }
        else if( elementName.equals(PontiflexRegistration.ELEMENT_NAME) ) {
        	add( new PontiflexRegistration( childElement, clientInfo ) );
        }
        else if( elementName.equals(AarkiOfferWall.ELEMENT_NAME) ) {
        	add( new AarkiOfferWall( childElement, clientInfo ) );
        }
        else if( elementName.equals(FlurryOfferWall.ELEMENT_NAME) ) {
        	add( new FlurryOfferWall( childElement, clientInfo ) );
        }
    }
	
	/**
	 * Add an Offer to the Offer list
	 * 
	 * @param offerToAdd the Offer to add to the list
	 */
	public void add( Offer offerToAdd  ) {
		// Invalid offers are dropped. An offer without an id is listed but cannot be looked up. A
		// repeated id replaces the earlier offer in the map only.
		if(offerToAdd.isValid()) {
			offerList.add( offerToAdd );
			
			// Add it to the map if it has an id
			String offerId = offerToAdd.getId();
			if(null != offerId) {
				offerMap.put(offerId, offerToAdd);
			}
		}
	}

	/**
	 * Get the Offer with the specified Offer ID
	 * 
	 * @param offerId the Offer ID
	 * @return the Offer with the specified id, 
	 * null if none exists
	 */
	public Offer getOffer(String offerId) {
		return offerMap.get(offerId);
	}
	
	/**
	 * Get the offer list
	 * 
	 * @return the offer list
	 */
	public List<Offer> getOfferList() {
		return offerList;
	}
	
	/**
	 * Add the Default info for all the offers in this list
	 */
	public void addDefaultInfo(Offers defaultOffers) {
		// defaultOffers must be non-null whenever any offer has an id. Offers without an id get no
		// defaults. An id with no default match passes null to setDefaultInfo.
		for(Offer offer : offerList) {
			String offerId = offer.getId();
			if((null != offerId) && (offerId.length() > 0)) {
				Offer defaultOffer = defaultOffers.getOffer(offerId);
				offer.setDefaultInfo(defaultOffer);
			}
		}
	}
}
