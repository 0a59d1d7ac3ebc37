package com.alriria.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base of every XML-backed model. Subclasses call parseChildNodes from their constructors and
 * override onParseChildElement for the child elements they hold.
 */
public class XmlNode {

	public XmlNode() {
	}

	public XmlNode(Element xmlNode) {
	}

	protected void parseChildNodes(Element xmlNode) {
		if (xmlNode == null) {
			return;
		}
		NodeList children = xmlNode.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				onParseChildElement((Element) child, child.getNodeName());
			}
		}
	}

	protected void onParseChildElement(Element element, String name) {
	}
}
