/*
 * Holds one effect from library_effects, keeping its profile_COMMON and ignoring any other child.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Effect extends ModelNode {
	public static final String ELEMENT_NAME = "effect";

	private ProfileCommon profileCommon;

	public Effect(Element element) {
		super(element);
		parseChildNodes(element);
	}

	protected void onParseChildNode(ModelNode childNode) {
		// A second profile_COMMON in the same effect is dropped.
		if ((childNode instanceof ProfileCommon) && (profileCommon == null)) {
			profileCommon = (ProfileCommon)childNode;
		}
	}

	/**
	 * Null when the effect has no profile_COMMON.
	 */
	public ProfileCommon getProfileCommon() {
		return profileCommon;
	}
}
