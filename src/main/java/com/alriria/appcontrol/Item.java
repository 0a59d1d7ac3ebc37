/*
 * Reads an Item XML element into fields that are exposed only through getters. The constructor
 * runs the FilterNode constructor, then parseChildNodes, and only then parse, which copies the
 * attributes. Strings are kept as read, the five count attributes go through Util.stringToLong,
 * and textSize goes through Util.stringToFloat.
 */
package com.alriria.appcontrol;

import com.alriria.util.Util;

import org.w3c.dom.Element;

public class Item extends FilterNode {

	/** Log tag for this class */
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "Item";
		
	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "Item";
	
	/** Attribute Names */
	private static final String ID_ATTRIBUTE = "id";
	private static final String NAME_ATTRIBUTE = "name";
	private static final String DESCRIPTION_ATTRIBUTE = "description";
	private static final String IMAGE_ATTRIBUTE = "image";
	private static final String COST_TEXT_ATTRIBUTE = "costText";
	private static final String CATALOG_ATTRIBUTE = "catalog";
	private static final String COST_ATTRIBUTE = "cost";
	private static final String OFFER_ATTRIBUTE = "offer";
	private static final String REWARD_ATTRIBUTE = "reward";
	private static final String PC_TOKEN_COST_ATTRIBUTE = "pcTokenCost";
	private static final String GETJAR_GOLD_COST_ATTRIBUTE = "getJarGoldCost";
	private static final String TEXT_SIZE_ATTRIBUTE = "textSize";

	/** Data Values */
	private String id;
	private String name;
	private String description;
	private String image;
	private String costText;
	private String catalog;
	private long cost;
	private long offer;
	private long reward;
	private long pcTokenCost;
	private long getJarGoldCost;
	private float textSize;
	
	public Item( Element element, ClientInfo clientInfo ) {
		super(element, clientInfo);
		// Children are handled before the attributes are read, so any child handling for this
		// object still sees every data field at its Java default (null or 0).
		parseChildNodes( element );
		parse( element );
	}
	
	/**
	 * Parse the Item
	 * 
	 * @param element the Element to parse
	 */
	private void parse( Element element ) {
		
		// Store the attributes for thos element
		id = element.getAttribute(ID_ATTRIBUTE);
		// A missing attribute yields an empty string from DOM getAttribute, so the string fields
		// other than id hold "" rather than null.
		name = element.getAttribute(NAME_ATTRIBUTE);
		description = element.getAttribute(DESCRIPTION_ATTRIBUTE);
		image = element.getAttribute(IMAGE_ATTRIBUTE);
		costText = element.getAttribute(COST_TEXT_ATTRIBUTE);
		catalog = element.getAttribute(CATALOG_ATTRIBUTE);
		cost = Util.stringToLong(element.getAttribute(COST_ATTRIBUTE));
		offer = Util.stringToLong(element.getAttribute(OFFER_ATTRIBUTE));
		reward = Util.stringToLong(element.getAttribute(REWARD_ATTRIBUTE));
		pcTokenCost = Util.stringToLong(element.getAttribute(PC_TOKEN_COST_ATTRIBUTE));
		getJarGoldCost = Util.stringToLong(element.getAttribute(GETJAR_GOLD_COST_ATTRIBUTE));
		// This is the only float value; empty or malformed text is handled by Util.stringToFloat.
		textSize = Util.stringToFloat(element.getAttribute(TEXT_SIZE_ATTRIBUTE));
		
		// An empty id becomes null, so getId() returns null both when the id attribute is missing
		// and when it is written as id="".
		if((null != id) && (0 == id.length())) {
			id = null;
		}
	}
	
	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
	
	public String getImage() {
		return image;
	}

	public String getCostText() {
		return costText;
	}
	
	public String getCatalog() {
		return catalog;
	}
	
	public long getCost() {
		return cost;
	}
	
	public long getOffer() {
		return offer;
	}
	
	public long getReward() {
		return reward;
	}
	
	public long getPCTokenCost() {
		return pcTokenCost;
	}

	/**
	 * Returns the value read from the getJarGoldCost attribute, even though this method's name
	 * differs from the field's.
	 */
	public long getJarGoldCost() {
		return getJarGoldCost;
	}
	
	public float getTextSize() {
		return textSize;
	}
}
