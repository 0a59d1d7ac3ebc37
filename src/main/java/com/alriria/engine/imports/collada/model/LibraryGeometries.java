/*
 * Indexes the geometry children of library_geometries by their id attribute, which ColladaNode
 * looks up through an instance's url.
 */
package com.alriria.engine.imports.collada.model;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class LibraryGeometries extends ModelNode {
	public static final String ELEMENT_NAME = "library_geometries";

	private Map<String, Geometry> geometries = new HashMap<String, Geometry>();

	public LibraryGeometries(Element element) {
		super(element);
		parseChildNodes(element);
	}

	protected void onParseChildNode(ModelNode childNode) {
		if (childNode instanceof Geometry) {
			// A repeated id keeps only the last geometry. An unknown id gives null.
			geometries.put(childNode.id, (Geometry)childNode);
		}
	}

	public Geometry getGeometry(String id) {
		return geometries.get(id);
	}
}
