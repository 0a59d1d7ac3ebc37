package com.alriria.x3d.model;

import org.w3c.dom.Element;

/**
 * Holds a Shape's Material and ImageTexture as child nodes.
 */
public class Appearance extends ModelNode {

	public static final String ELEMENT_NAME = "Appearance";

	public Appearance(Element element) {
		super(element);
		parseChildNodes(element);
	}
}
