/*
 * Keeps only the effect url of one material, read from the DOM at construction. The material's
 * other children are not parsed.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Material extends ModelNode {
	public static final String ELEMENT_NAME = "material";
	private static final String INSTANCE_EFFECT_ELEMENT = "instance_effect";
	private static final String URL_ATTRIBUTE = "url";

	private String materialEffectUrl;

	public Material(Element element) {
		super(element);
		// The search covers all descendants, and only the first instance_effect counts. Its url is
		// stored as written, not reduced to an id.
		NodeList instanceEffects = element.getElementsByTagName(INSTANCE_EFFECT_ELEMENT);
		if (instanceEffects.getLength() > 0) {
			materialEffectUrl = ((Element)instanceEffects.item(0)).getAttribute(URL_ATTRIBUTE);
		}
	}

	/**
	 * The url of the effect, such as "#Mat-effect"; null when the material names none.
	 */
	public String getMaterialEffectUrl() {
		return materialEffectUrl;
	}
}
