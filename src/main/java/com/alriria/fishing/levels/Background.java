package com.alriria.fishing.levels;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

/**
 * A location's Background element: the sky texture put on the dome model.
 */
public class Background extends XmlNode {

	public static final String ELEMENT_NAME = "Background";

	private String sky;

	public Background(Element xmlNode) {
		super(xmlNode);
		sky = xmlNode.getAttribute("sky");
	}

	public String getSky() {
		return sky;
	}
}
