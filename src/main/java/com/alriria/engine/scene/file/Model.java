/*
 * Holds the file and texture attributes of a Model element and ignores its children. DOM
 * getAttribute returns an empty string for a missing attribute, so a missing attribute leaves its
 * field empty rather than null.
 */
package com.alriria.engine.scene.file;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class Model extends XmlNode {
	public static final String ELEMENT_NAME = "Model";
	
	private static final String FILE_ATTRIBUTE    = "file";
	private static final String TEXTURE_ATTRIBUTE = "texture";
	
	public String file;
	public String texture;
				
	public Model(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
		file = element.getAttribute(FILE_ATTRIBUTE);
		texture = element.getAttribute(TEXTURE_ATTRIBUTE);
	}

	@Override
	protected void onParseChildElement(Element childElem, String tagName) {
	}

}
