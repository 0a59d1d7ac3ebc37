/*
 * Indexes the effect children of library_effects by their id attribute, for lookup by id.
 */
package com.alriria.engine.imports.collada.model;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class LibraryEffects extends ModelNode {
	public static final String ELEMENT_NAME = "library_effects";

	private Map<String, Effect> effects = new HashMap<String, Effect>();

	public LibraryEffects(Element element) {
		super(element);
		parseChildNodes(element);
	}

	protected void onParseChildNode(ModelNode childNode) {
		if (childNode instanceof Effect) {
			// When effects share an id, only the last one is kept. An unknown id gives null from
			// getEffect.
			effects.put(childNode.id, (Effect)childNode);
		}
	}

	public Effect getEffect(String id) {
		return effects.get(id);
	}
}
