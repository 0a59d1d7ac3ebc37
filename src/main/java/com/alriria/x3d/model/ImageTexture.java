package com.alriria.x3d.model;

import org.w3c.dom.Element;

public class ImageTexture extends ModelNode {

	public static final String ELEMENT_NAME = "ImageTexture";
	private static final String URL_ATTRIBUTE = "url";

	private String url;

	public ImageTexture(Element element) {
		super(element);
		// The url is a list of quoted strings, such as '"wood.png" "http://host/wood.png"'; the
		// first is used. An unquoted url is taken whole.
		String[] urls = element.getAttribute(URL_ATTRIBUTE).split("\"");
		url = urls.length > 1 ? urls[1] : urls[0].trim();
	}

	public String getUrl() {
		return url;
	}
}
