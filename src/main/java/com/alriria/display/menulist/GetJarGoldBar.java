/*
 * Represents a GetJarGoldBar menu element that reads no attributes and whose child-element hook
 * does nothing, so an instance only records that the element was present in the menu XML.
 */
package com.alriria.display.menulist;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class GetJarGoldBar extends XmlNode {
	public static final String ELEMENT_NAME = "GetJarGoldBar";
	private static final String LOG_TAG = "GetJarGoldBar";

	public GetJarGoldBar() {
	}
	
	public GetJarGoldBar(Element fromElement) {
		super(fromElement);
		
		parseChildNodes(fromElement);
		parse(fromElement);
	}

	@Override
	protected void onParseChildElement(Element childElement, String elementName) {
		// no children
	}

	private void parse(Element fromElement) {
	}

}
