package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Texture extends ModelNode {
	public static final String ELEMENT_NAME = "texture";
	private static final String TEXTURE_ATTRIBUTE = "texture";

	private String textureName;

	public Texture(Element element) {
		super(element);
		textureName = element.getAttribute(TEXTURE_ATTRIBUTE);
	}

	/**
	 * The sampler parameter, or image id, that the texture attribute names.
	 */
	public String getTextureName() {
		return textureName;
	}
}
