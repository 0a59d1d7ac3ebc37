/*
 * Keeps the target attribute of one instance_material as it is written.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class InstanceMaterial extends ModelNode {
	public static final String ELEMENT_NAME = "instance_material";
	private static final String TARGET_ATTRIBUTE = "target";

	private String target;

	public InstanceMaterial(Element element) {
		super(element);
		// The target is stored as written and not reduced to an id here, unlike the source of an
		// Input.
		target = element.getAttribute(TARGET_ATTRIBUTE);
	}

	/**
	 * The url of the material, such as "#Mat-1".
	 */
	public String getTarget() {
		return target;
	}
}
