/*
 * Reads images straight from the DOM instead of through the node factory, recording one file name
 * per image id once, at construction.
 */
package com.alriria.engine.imports.collada.model;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Maps each image id to the file its init_from names.
 */
public class LibraryImages extends ModelNode {
	public static final String ELEMENT_NAME = "library_images";
	private static final String IMAGE_ELEMENT = "image";
	private static final String INIT_FROM_ELEMENT = "init_from";

	private Map<String, String> textureFilenames = new HashMap<String, String>();

	public LibraryImages(Element element) {
		super(element);
		// getElementsByTagName searches every descendant in document order, not only the direct
		// children.
		NodeList images = element.getElementsByTagName(IMAGE_ELEMENT);
		for (int i = 0; i < images.getLength(); i++) {
			Element image = (Element)images.item(i);
			NodeList initFrom = image.getElementsByTagName(INIT_FROM_ELEMENT);
			// Images without init_from are left out, and only the first init_from of each image
			// counts. An image whose id repeats replaces the earlier entry.
			if (initFrom.getLength() > 0) {
				textureFilenames.put(image.getAttribute(ID_ATTRIBUTE), initFrom.item(0).getTextContent().trim());
			}
		}
	}

	/**
	 * Null when no image has this id.
	 */
	public String getTextureFilename(String imageId) {
		return textureFilenames.get(imageId);
	}
}
