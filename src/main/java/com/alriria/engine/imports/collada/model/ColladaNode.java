package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A scene node: its sub-nodes and its first geometry instance. Transforms are not read.
 */
public class ColladaNode extends ModelNode {
	public static final String ELEMENT_NAME = "node";

	private List<ColladaNode> nodes = new ArrayList<ColladaNode>();
	private InstanceGeometry instanceGeometry;

	public ColladaNode(Element element) {
		super(element);
		parseChildNodes(element);
	}

	protected void onParseChildNode(ModelNode childNode) {
		if (childNode instanceof ColladaNode) {
			nodes.add((ColladaNode)childNode);
		} else if ((childNode instanceof InstanceGeometry) && (instanceGeometry == null)) {
			instanceGeometry = (InstanceGeometry)childNode;
		}
	}

	public List<ColladaNode> getNodes() {
		return nodes;
	}

	public boolean hasGeometry() {
		return instanceGeometry != null;
	}

	/**
	 * Null when the node has no geometry instance.
	 */
	public InstanceMaterial getInstanceMaterial() {
		return instanceGeometry != null ? instanceGeometry.getInstanceMaterial() : null;
	}

	/**
	 * Null when the library holds no geometry with the id the instance's url names.
	 */
	public Geometry getGeometry(LibraryGeometries geometries) {
		return geometries.getGeometry(ColladaParser.getUrlId(instanceGeometry.getUrl()));
	}
}
