package com.alriria.appcontrol;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

/**
 * The "Signature" element of an AppCtrl document: a hex signature over the SignedData block.
 */
public class Signature extends XmlNode {

	public static final String ELEMENT_NAME = "Signature";

	private String value;

	public Signature( Element element ) {
		super(element);
		value = element.getTextContent().trim();
	}

	public String getValue() {
		return value;
	}
}
