/*
 * Builds a camera description from a Camera element. Child elements are handled first, keeping
 * Translation and Rotation children, and then the name attribute is read, falling back to the
 * element name when it is absent or empty.
 */
package com.alriria.engine.scene.file;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class Camera extends XmlNode {
	public static final String ELEMENT_NAME = "Camera";
	
	private static final String NAME_ATTRIBUTE = "name";
	
	public String name;
	
	public Translation translation;
	public Rotation rotation;
	
	public Camera(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
		name = element.getAttribute(NAME_ATTRIBUTE);
		if (name == null || name.length() == 0) {
			name = ELEMENT_NAME;
		}
	}
		
	@Override
	protected void onParseChildElement(Element childElem, String tagName) {
		// A repeated Translation or Rotation child replaces the earlier one, so the last one wins;
		// either field stays null when its child is missing.
		if (tagName.equals(Translation.ELEMENT_NAME)) {
			translation = new Translation(childElem);
		} else if (tagName.equals(Rotation.ELEMENT_NAME)) {
			rotation = new Rotation(childElem);
		}
	}

	public Translation getTranslation() {
		return translation;
	}

	public Rotation getRotation() {
		return rotation;
	}
}
