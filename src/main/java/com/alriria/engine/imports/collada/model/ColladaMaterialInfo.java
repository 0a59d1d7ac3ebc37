package com.alriria.engine.imports.collada.model;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * A shading technique (constant, lambert, phong or blinn) with its material values by name.
 */
public class ColladaMaterialInfo extends ModelNode {
	public static final String EMISSION = "emission";
	public static final String AMBIENT = "ambient";
	public static final String DIFFUSE = "diffuse";
	public static final String SPECULAR = "specular";
	public static final String SHININESS = "shininess";
	public static final String TRANSPARENCY = "transparency";

	private Map<String, MaterialNode> materialNodes = new HashMap<String, MaterialNode>();

	public ColladaMaterialInfo(Element element) {
		super(element);
		parseChildNodes(element);
	}

	protected void onParseChildNode(ModelNode childNode) {
		if ((childNode instanceof MaterialNode) && !materialNodes.containsKey(childNode.elementName)) {
			materialNodes.put(childNode.elementName, (MaterialNode)childNode);
		}
	}

	/**
	 * Null when the technique does not give this value.
	 */
	public MaterialNode getMaterialNode(String name) {
		return materialNodes.get(name);
	}
}
