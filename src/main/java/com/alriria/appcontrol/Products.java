package com.alriria.appcontrol;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Holds the Product and Location children of a "Products" element, in document order and indexed
 * by id.
 */
public class Products extends XmlNode {

	/** Log tag for this class */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "Products";
	
	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "Products";

	/** The list of Products */
	private List<Product> productList = new ArrayList<Product>();
	
	/** The hash list of products */
	private HashMap<String, Product> productMap = new HashMap<String, Product>();
	
	/** Client Info data */
	private ClientInfo clientInfo;
	
	/**
	 * Creates an empty set with a null clientInfo. Entries can then be added only through add.
	 */
	public Products() {
		
	}
	
	public Products( Element element, ClientInfo clientInfo ) {
		// Parse the base class
		super(element);
		// Must be set before parseChildNodes, because each child product is built with it.
		this.clientInfo = clientInfo;
		
		// Parse the elements contained within this element
		parseChildNodes( element );
		parse( element );
	}
	
	/**
	 * Parse the Products Structure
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
        if( elementName.equals(Product.ELEMENT_NAME) ) {
        	add( new Product( childElement, clientInfo ) );
        }
		else if( elementName.equals(Location.ELEMENT_NAME) ) {
        	add( new Location( childElement, clientInfo ) );
        }
    }
	
	/**
	 * Add a product to the product list
	 * 
	 * @param productToAdd the Product to add to the list
	 */
	public void add( Product productToAdd  ) {
		// Invalid products are dropped. A product without an id is listed but cannot be looked up.
		// A repeated id replaces the earlier product in the map only.
		if(productToAdd.isValid()) {
			productList.add( productToAdd );
			
			// Add it to the map if it has an id
			String productId = productToAdd.getId();
			if(null != productId) {
				productMap.put(productId, productToAdd);
			}
		}
	}

	/**
	 * Get the product in the Map with the specified id
	 * 
	 * @param productId the id of the product to get
	 * @return the product with the specified id
	 */
	public Product getProduct(String productId) {
		return productMap.get(productId);
	}
	
	/**
	 * Get the product list
	 * @return the product list
	 */
	public List<Product> getProductList() {
		return productList;
	}

	/**
	 * Add the Default info for all the products in this list. It uses
	 * the Default Products list to obtain that default values for the 
	 * product. To identify which default item to use, it uses the
	 * Item ID of the item in this list. 
	 */
	public void addDefaultInfo(Products defaultProducts) {
		// defaultProducts must be non-null whenever any product has an id. An id with no default
		// match passes null to setDefaultInfo.
		for(Product product : productList) {
			String productId = product.getId();
			if((null != productId) && (productId.length() > 0)) {
				Product defaultProduct = defaultProducts.getProduct(productId);
				product.setDefaultInfo(defaultProduct);
			}
		}
	}
}
