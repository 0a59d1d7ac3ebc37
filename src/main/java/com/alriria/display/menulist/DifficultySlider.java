/*
 * Represents a DifficultySlider menu element that carries no attributes or children of its own.
 * The element constructor runs the shared XmlNode parsing before its own parse step, which is
 * empty.
 */
package com.alriria.display.menulist;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class DifficultySlider extends XmlNode {
	public static final String ELEMENT_NAME = "DifficultySlider";
	private static final String LOG_TAG = "DifficultySlider";

	public DifficultySlider() {
	}
	
	/**
	 * Usually we'll construct this from an xml element.
	 * @param fromElement
	 */
	public DifficultySlider(Element fromElement) {
		super(fromElement);
		
		parseChildNodes(fromElement);
		parse(fromElement);
	}

	@Override
	protected void onParseChildElement(Element childElement, String elementName) {
		
	}

	private void parse(Element fromElement) {
	}

	

}
