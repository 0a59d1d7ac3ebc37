/*
 * The scene root, whose child elements become ModelNodes listed in getChildNodes.
 */
package com.alriria.x3d.model;

import org.w3c.dom.Element;

public class Scene extends ModelNode {

	public static final String ELEMENT_NAME = "Scene";

	public Scene(Element element) {
		super(element);
		parseChildNodes(element);
	}
}
