package com.alriria.appcontrol;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Holds the PCCatalog children of a "PCCatalogs" element, in document order and indexed by id.
 */
public class PCCatalogs extends XmlNode {

	/** Log tag for this class */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "PCCatalogs";
	
	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "PCCatalogs";

	/** The list of Catalogs */
	private List<PCCatalog> catalogList = new ArrayList<PCCatalog>();
	
	/** The hash list of catalogs */
	private HashMap<String, PCCatalog> catalogMap = new HashMap<String, PCCatalog>();
	
	/** Client Info data */
	private ClientInfo clientInfo;
	
	public PCCatalogs( Element element, ClientInfo clientInfo ) {
		// Parse the base class
		super(element);
		// Must be set before parseChildNodes, because each new PCCatalog is built with it.
		this.clientInfo = clientInfo;
		
		// Parse the elements contained within this element
		parseChildNodes( element );
		parse( element );
	}
	
	/**
	 * Parse the PCCatalogs Structure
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
        if( elementName.equals(PCCatalog.ELEMENT_NAME) ) {
        	add( new PCCatalog( childElement, clientInfo ) );
        }
    }
	
	/**
	 * Add a catalog to the catalog list
	 * 
	 * @param catalogToAdd the Catalog to add to the list
	 */
	public void add( PCCatalog catalogToAdd  ) {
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
	 * Get the PC Catalog with the id of the specified PC Catalog ID
	 * 
	 * @param catalogId the PC Catalog ID
	 * @return the PC Catalog with the specified ID, null if there is none
	 */
	public PCCatalog getCatalog(String catalogId) {
		// Returns null for an unknown id, and for null, since no null key is ever stored.
		return catalogMap.get(catalogId);
	}
	
	/**
	 * Get the catalog list
	 * @return the catalog list
	 */
	public List<PCCatalog> getCatalogList() {
		return catalogList;
	}
}
