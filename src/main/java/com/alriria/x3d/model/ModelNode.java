package com.alriria.x3d.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base of the X3D node tree. Subclasses call parseChildNodes from their constructors; this base
 * keeps every child in getChildNodes, which stays null for a node without children or one that
 * keeps its children itself (Shape). Elements of other names become plain ModelNodes with their
 * children, so grouping nodes such as Transform pass their shapes on.
 */
public class ModelNode {

	private List<ModelNode> childNodes;

	public ModelNode(Element element) {
	}

	protected void parseChildNodes(Element element) {
		NodeList children = element.getChildNodes();
		for(int i=0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if(child instanceof Element)
				onParseChildNode(createNode((Element)child));
		}
	}

	private static ModelNode createNode(Element element) {
		switch(element.getNodeName()) {
		case Scene.ELEMENT_NAME:				return new Scene(element);
		case Shape.ELEMENT_NAME:				return new Shape(element);
		case Appearance.ELEMENT_NAME:			return new Appearance(element);
		case Material.ELEMENT_NAME:				return new Material(element);
		case ImageTexture.ELEMENT_NAME:			return new ImageTexture(element);
		case IndexedFaceSet.ELEMENT_NAME:		return new IndexedFaceSet(element);
		case Coordinate.ELEMENT_NAME:			return new Coordinate(element);
		case TextureCoordinate.ELEMENT_NAME:	return new TextureCoordinate(element);
		default:
			ModelNode node = new ModelNode(element);
			node.parseChildNodes(element);
			return node;
		}
	}

	protected void onParseChildNode(ModelNode node) {
		if(childNodes == null)
			childNodes = new ArrayList<ModelNode>();
		childNodes.add(node);
	}

	public List<ModelNode> getChildNodes() {
		return childNodes;
	}
}
