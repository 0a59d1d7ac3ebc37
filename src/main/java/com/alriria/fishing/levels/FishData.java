package com.alriria.fishing.levels;

import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

/**
 * One Fish element of a round: the species id, how many of it swim in the round and their size.
 */
public class FishData extends XmlNode {

	private String id;
	private int count;
	private float size;

	public FishData(Element xmlNode) {
		super(xmlNode);
		id = xmlNode.getAttribute("id");
		count = Util.stringToInt(xmlNode.getAttribute("count"));
		size = Util.stringToFloat(xmlNode.getAttribute("size"));
	}

	public String getId() {
		return id;
	}

	public int getCount() {
		return count;
	}

	public float getSize() {
		return size;
	}
}
