/*
 * Holds the top-level nodes of one visual scene in document order.
 */
package com.alriria.engine.imports.collada.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class VisualScene extends ModelNode {
	public static final String ELEMENT_NAME = "visual_scene";

	private List<ColladaNode> nodes = new ArrayList<ColladaNode>();

	public VisualScene(Element element) {
		super(element);
		parseChildNodes(element);
	}

	protected void onParseChildNode(ModelNode childNode) {
		// Nested nodes are kept by their parent ColladaNode, not here, and any other children are
		// ignored.
		if (childNode instanceof ColladaNode) {
			nodes.add((ColladaNode)childNode);
		}
	}

	public List<ColladaNode> getNodes() {
		return nodes;
	}
}
