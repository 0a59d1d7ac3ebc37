package com.alriria.fishing.rods;

import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

/**
 * One Rod element: its id (the store item), the rod texture and the bonus it adds to the bait's
 * hook bonus.
 */
public class Rod extends XmlNode {

	public static final String ELEMENT_NAME = "Rod";

	private String id;
	private String texture;
	private float hookBonus;

	public Rod(Element xmlNode) {
		super(xmlNode);
		id = xmlNode.getAttribute("id");
		texture = xmlNode.getAttribute("texture");
		hookBonus = Util.stringToFloat(xmlNode.getAttribute("hookBonus"));
	}

	public String getId() {
		return id;
	}

	public String getTexture() {
		return texture;
	}

	public float getHookBonus() {
		return hookBonus;
	}
}
