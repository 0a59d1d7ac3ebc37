package com.alriria.appcontrol;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A "Catalog" element: an id and the Item and NextLocationItem children that pass the client
 * rules, in document order. The other catalogs and the catalog displays build on it.
 */
public class Catalog extends FilterNode {

	/** The element name for this XmlNode */
	public static final String ELEMENT_NAME = "Catalog";

	private static final String ID_ATTRIBUTE = "id";

	private String id;

	private List<Item> itemList = new ArrayList<Item>();

	public Catalog( Element element, ClientInfo clientInfo ) {
		super(element, clientInfo);
		// A missing id reads as null, so the catalog can't be looked up.
		id = element.getAttribute(ID_ATTRIBUTE);
		if (id.length() == 0) {
			id = null;
		}
		parseChildNodes( element );
	}

	@Override
	protected void onParseChildElement( Element childElement, String elementName ) {
		Item item = null;
		if( elementName.equals(Item.ELEMENT_NAME) ) {
			item = new Item( childElement, getClientInfo() );
		}
		else if( elementName.equals(NextLocationItem.ELEMENT_NAME) ) {
			item = new NextLocationItem( childElement, getClientInfo() );
		}
		if (item != null && item.isValid()) {
			itemList.add(item);
		}
	}

	public String getId() {
		return id;
	}

	public List<Item> getItemList() {
		return itemList;
	}
}
