package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A float data source with the stride its accessor reads it by (0 when it has no accessor).
 */
public class Source extends ModelNode {
	public static final String ELEMENT_NAME = "source";
	private static final String FLOAT_ARRAY_ELEMENT = "float_array";
	private static final String ACCESSOR_ELEMENT = "accessor";
	private static final String STRIDE_ATTRIBUTE = "stride";

	private float[] data;
	private int stride;

	public Source(Element element) {
		super(element);
		NodeList floatArray = element.getElementsByTagName(FLOAT_ARRAY_ELEMENT);
		if (floatArray.getLength() > 0) {
			data = ColladaParser.parseFloatData(new StringBuffer(floatArray.item(0).getTextContent()));
		}
		NodeList accessor = element.getElementsByTagName(ACCESSOR_ELEMENT);
		if (accessor.getLength() > 0) {
			stride = (int)ColladaParser.parseFloat(((Element)accessor.item(0)).getAttribute(STRIDE_ATTRIBUTE));
		}
	}

	/**
	 * Null when the source holds no float array.
	 */
	public float[] getData() {
		return data;
	}

	public int getStride() {
		return stride;
	}
}
