package com.alriria.appcontrol;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Holds the OfferCatalog children of an "OfferCatalogs" element, in document order and indexed by
 * id.
 */
public class OfferCatalogs extends XmlNode {

	/** Log tag for this class */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "OfferCatalogs";
	
	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "OfferCatalogs";

	/** The list of Catalogs */
	private List<OfferCatalog> catalogList = new ArrayList<OfferCatalog>();
	
	/** The hash list of catalogs */
	private HashMap<String, OfferCatalog> catalogMap = new HashMap<String, OfferCatalog>();

	/** Client Info data */
	private ClientInfo clientInfo;
	
	public OfferCatalogs( Element element, ClientInfo clientInfo ) {
		// Parse the base class
		super(element);
		// Must be set before parseChildNodes, because each new OfferCatalog is built with it.
		this.clientInfo = clientInfo;
		
		// Parse the elements contained within this element
		parseChildNodes( element );
		parse( element );
	}
	
	/**
	 * Parse the OfferCatalogs Structure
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
        // Children with any other element name are ignored.
        if( elementName.equals(OfferCatalog.ELEMENT_NAME) ) {
        	add( new OfferCatalog( childElement, clientInfo ) );
        }
    }
	
	/**
	 * Add a catalog to the catalog list
	 * 
	 * @param catalogToAdd the Catalog to add to the list
	 */
	public void add( OfferCatalog catalogToAdd  ) {
		// Invalid catalogs are dropped. A catalog without an id is listed but cannot be looked up.
		// A repeated id replaces the earlier catalog in the map only.
		if(catalogToAdd.isValid()) {
			catalogList.add( catalogToAdd );
			
			// Add it to the map if it has an id
			String catalogId = catalogToAdd.getId();
			if(null != catalogId) {
				catalogMap.put(catalogId, catalogToAdd);
			}
		}
	}

	/**
	 * Get the Offer Catalog with the id of the specified Offer Catalog ID
	 * 
	 * @param catalogId the Offer Catalog ID
	 * @return the Offer Catalog with the specified ID, null if there is none
	 */
	public OfferCatalog getCatalog(String catalogId) {
		// Returns null for an unknown id, and for null, since no null key is ever stored.
		return catalogMap.get(catalogId);
	}
	
	/**
	 * Get the catalog list
	 * @return the catalog list
	 */
	public List<OfferCatalog> getCatalogList() {
		return catalogList;
	}
}
