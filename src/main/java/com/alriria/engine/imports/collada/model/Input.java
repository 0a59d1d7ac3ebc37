package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;

import java.util.List;

import org.w3c.dom.Element;

/**
 * One input of vertices or triangles: what it means, the id of the element holding its data,
 * and its offset within each index group of the triangles.
 */
public class Input extends ModelNode {
	public static final String ELEMENT_NAME = "input";
	private static final String SEMANTIC_ATTRIBUTE = "semantic";
	private static final String SOURCE_ATTRIBUTE = "source";
	private static final String OFFSET_ATTRIBUTE = "offset";

	private String semantic;
	private String source;
	private int offset;

	public Input(Element element) {
		super(element);
		semantic = element.getAttribute(SEMANTIC_ATTRIBUTE);
		source = ColladaParser.getUrlId(element.getAttribute(SOURCE_ATTRIBUTE));
		offset = (int)ColladaParser.parseFloat(element.getAttribute(OFFSET_ATTRIBUTE));
	}

	public String getSource() {
		return source;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * The first input with this semantic, or null.
	 */
	public static Input getInput(List<Input> inputs, String semantic) {
		for (Input input : inputs) {
			if (input.semantic.equals(semantic)) {
				return input;
			}
		}
		return null;
	}
}
