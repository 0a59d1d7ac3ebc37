/*
 * Wraps a color element and reads its text into a Color once, when the node is constructed.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;
import com.alriria.engine.model.Color;

import org.w3c.dom.Element;

public class ColladaColor extends ModelNode {
	public static final String ELEMENT_NAME = "color";

	private Color color;

	public ColladaColor(Element element) {
		super(element);
		// The text is trimmed, and every run of whitespace, newlines included, becomes one space
		// before ColladaParser.parseColor sees it.
		color = ColladaParser.parseColor(element.getTextContent().trim().replaceAll("\\s+", " "));
	}

	public Color getColor() {
		return color;
	}
}
