/*
 * Parses one Node element of the scene tree into its name, its optional Translation, Rotation,
 * Scale and Model children, and a list of nested nodes. Each nested Node is parsed by its own
 * constructor, so building the top node builds its whole subtree before this node's name is read.
 */
package com.alriria.engine.scene.file;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Node extends XmlNode {
	public static final String ELEMENT_NAME = "Node";
	
	private static final String NAME_ATTRIBUTE = "name";
	
	public String        name;
	
	public Translation   translation;
	public Rotation      rotation;
	public Scale         scale;
	public Model         model;
	
	private List<Node> childList = new ArrayList<Node>();
	
	public Node(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
		name = element.getAttribute(NAME_ATTRIBUTE);
	}

	@Override
	protected void onParseChildElement(Element childElem, String tagName) {
		// Nested nodes are all kept, in document order. For the other tags a repeated child
		// replaces the earlier one, and unknown tags are ignored. The name gets no default, so a
		// missing name stays empty.
		if (tagName.equals(Node.ELEMENT_NAME)) {
			childList.add(new Node(childElem));
		} else if (tagName.equals(Translation.ELEMENT_NAME)) {
			translation = new Translation(childElem);
		} else if (tagName.equals(Rotation.ELEMENT_NAME)) {
			rotation = new Rotation(childElem);
		} else if (tagName.equals(Scale.ELEMENT_NAME)) {
			scale = new Scale(childElem);
		} else if (tagName.equals(Model.ELEMENT_NAME)) {
			model = new Model(childElem);
		}		
	}
	
	public List<Node> getChildList() {
		return childList;
	}
	
	public void addChild(Node child) {
		childList.add(child);
	}
}
