/*
 * Reads the x, y and z attributes of a Scale element as floats through Util.stringToFloat and
 * ignores child elements. Only Node holds a Scale, and SceneLoader copies it into a scene node
 * only when that node's scale data is ScaleData.
 */
package com.alriria.engine.scene.file;

import com.alriria.util.Util;
import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class Scale extends XmlNode {
	public static final String ELEMENT_NAME = "Scale";
	
	private static final String X_ATTRIBUTE = "x";
	private static final String Y_ATTRIBUTE = "y";
	private static final String Z_ATTRIBUTE = "z";
	
	public float x;
	public float y;
	public float z;
	
	public Scale(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
		x = Util.stringToFloat(element.getAttribute(X_ATTRIBUTE));
		y = Util.stringToFloat(element.getAttribute(Y_ATTRIBUTE));
		z = Util.stringToFloat(element.getAttribute(Z_ATTRIBUTE));
	}

	@Override
	protected void onParseChildElement(Element childElem, String tagName) {
	}
}
