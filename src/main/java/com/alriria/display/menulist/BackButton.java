/*
 * Parses a BackButton menu element into a destination and a label, taken from its dest and text
 * attributes, with the label falling back to Back.
 */
package com.alriria.display.menulist;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class BackButton extends XmlNode {
	public static final String ELEMENT_NAME = "BackButton";
	private static final String LOG_TAG = "BackButton";
	private static final String DEST_ATTRIBUTE = "dest";
	private static final String TEXT_ATTRIBUTE = "text";
	
	public static final String DEFAULT_TEXT = "Back";
	
	private String destination;
	private String text;

	public BackButton() {
	}
	
	public BackButton(Element fromElement) {
		super(fromElement);
		
		parseChildNodes(fromElement);
		parse(fromElement);
	}

	@Override
	protected void onParseChildElement(Element childElement, String elementName) {
		// no children
	}

	private void parse(Element fromElement) {
    	// DOM getAttribute returns an empty string, not null, for a missing attribute, so
    	// destination is empty when dest is absent.
    	destination = fromElement.getAttribute(DEST_ATTRIBUTE);
    	text = fromElement.getAttribute(TEXT_ATTRIBUTE);
	}

	public String getDestination() {
		return destination;
	}
	
	/**
	 * Null covers the no-argument constructor and empty covers a missing attribute; for example,
	 * an element with only dest set returns Back.
	 */
	public String getText() {
		String risText = text;
		if (risText == null || risText.length() == 0) {
			risText = DEFAULT_TEXT;
		}
		return risText;
	}
	
}
