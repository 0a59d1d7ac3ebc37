/*
 * Collects the input children of one vertices element in document order.
 */
package com.alriria.engine.imports.collada.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Vertices extends ModelNode {
	public static final String ELEMENT_NAME = "vertices";

	private List<Input> inputs = new ArrayList<Input>();

	public Vertices(Element element) {
		super(element);
		parseChildNodes(element);
	}

	protected void onParseChildNode(ModelNode childNode) {
		if (childNode instanceof Input) {
			inputs.add((Input)childNode);
		}
	}

	/**
	 * When several inputs share a semantic, the first one wins. The result is null when no input
	 * has it.
	 */
	public Input getInput(String semantic) {
		return Input.getInput(inputs, semantic);
	}
}
