/*
 * Wraps a float element and parses its trimmed text once in the constructor, keeping the result as
 * a float.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;

import org.w3c.dom.Element;

public class ColladaFloat extends ModelNode {
	public static final String ELEMENT_NAME = "float";

	private float floatValue;

	public ColladaFloat(Element element) {
		super(element);
		floatValue = ColladaParser.parseFloat(element.getTextContent().trim());
	}

	public float getFloatValue() {
		return floatValue;
	}
}
