package com.alriria.fishing.rods;

import com.alriria.util.XmlNode;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * The rods of the rod data, by id.
 */
public class RodList extends XmlNode {

	public static final String ELEMENT_NAME = "RodList";

	private HashMap<String, Rod> rodMap = new HashMap<String, Rod>();

	public RodList(Element xmlNode) {
		super(xmlNode);
		parseChildNodes(xmlNode);
	}

	protected void onParseChildElement(Element element, String name) {
		if (name.equals(Rod.ELEMENT_NAME)) {
			Rod rod = new Rod(element);
			rodMap.put(rod.getId(), rod);
		}
	}

	/** Null when there is no rod with that id. */
	public Rod getRod(String id) {
		return rodMap.get(id);
	}
}
