/*
 * Reads one FishModel element from the models XML and keeps only its name attribute; child
 * elements are walked but ignored.
 */
package com.alriria.fishing;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class ExternalFishModel extends XmlNode {
	public static final String ELEMENT_NAME = "FishModel";
	private static final String NAME_ATTRIBUTE = "name";
	
	private static final String LOG_TAG = "ExternalFishModel";
	
	private String name;
	
	public ExternalFishModel( Element element ) {
		super( element );
		parseChildNodes( element );
		parse( element );
	}

	/**
	 * getAttribute returns an empty string, not null, when the attribute is absent, and
	 * ExternalFishModels filters out empty names.
	 */
	private void parse( Element element ) {
		name = element.getAttribute( NAME_ATTRIBUTE );
	}

	@Override
	protected void onParseChildElement(Element childElement, String elementName) {
	}

	public String getName() {
		return name;
	}
}
