package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A set of triangles. Its p list holds, for each corner, one index per input offset.
 */
public class Triangles extends ModelNode {
	public static final String ELEMENT_NAME = "triangles";
	private static final String P_ELEMENT = "p";

	private List<Input> inputs = new ArrayList<Input>();
	private short[] primitives;

	public Triangles(Element element) {
		super(element);
		parseChildNodes(element);
		NodeList p = element.getElementsByTagName(P_ELEMENT);
		primitives = p.getLength() > 0 ? ColladaParser.parseShortData(new StringBuffer(p.item(0).getTextContent())) : new short[0];
	}

	protected void onParseChildNode(ModelNode childNode) {
		if (childNode instanceof Input) {
			inputs.add((Input)childNode);
		}
	}

	public Input getInput(String semantic) {
		return Input.getInput(inputs, semantic);
	}

	/**
	 * The corners' indexes of the input with this semantic, or null when there is none. For
	 * example, with inputs at offsets 0 and 1, p "0 5 1 6 2 7" gives 0 1 2 for offset 0.
	 */
	public short[] getIndices(String semantic) {
		Input input = getInput(semantic);
		if (input == null) {
			return null;
		}

		int groupSize = 0;
		for (Input anyInput : inputs) {
			groupSize = Math.max(groupSize, anyInput.getOffset() + 1);
		}
		short[] indices = new short[primitives.length / groupSize];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = primitives[(i * groupSize) + input.getOffset()];
		}
		return indices;
	}
}
