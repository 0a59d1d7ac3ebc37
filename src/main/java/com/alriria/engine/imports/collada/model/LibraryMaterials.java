/*
 * Indexes the material children of library_materials by their id attribute.
 */
package com.alriria.engine.imports.collada.model;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class LibraryMaterials extends ModelNode {
	public static final String ELEMENT_NAME = "library_materials";

	private Map<String, Material> materials = new HashMap<String, Material>();

	public LibraryMaterials(Element element) {
		super(element);
		parseChildNodes(element);
	}

	protected void onParseChildNode(ModelNode childNode) {
		if (childNode instanceof Material) {
			// A repeated id keeps only the last material. getMaterial gives null for an id that no
			// material has.
			materials.put(childNode.id, (Material)childNode);
		}
	}

	public Material getMaterial(String id) {
		return materials.get(id);
	}
}
