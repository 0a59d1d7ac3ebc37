/*
 * Reads the url attribute at construction, then walks the children to find the bound material.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

/**
 * A node's use of a geometry, with the first material bound to it.
 */
public class InstanceGeometry extends ModelNode {
	public static final String ELEMENT_NAME = "instance_geometry";
	private static final String URL_ATTRIBUTE = "url";

	private String url;
	private InstanceMaterial instanceMaterial;

	public InstanceGeometry(Element element) {
		super(element);
		url = element.getAttribute(URL_ATTRIBUTE);
		parseChildNodes(element);
	}

	protected void onParseChildNode(ModelNode childNode) {
		// The instance_material sits under bind_material and technique_common, which are both
		// wrappers, so it arrives here as a direct child. Any later one is dropped.
		if ((childNode instanceof InstanceMaterial) && (instanceMaterial == null)) {
			instanceMaterial = (InstanceMaterial)childNode;
		}
	}

	public String getUrl() {
		return url;
	}

	public InstanceMaterial getInstanceMaterial() {
		return instanceMaterial;
	}
}
