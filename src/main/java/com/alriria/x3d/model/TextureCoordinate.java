package com.alriria.x3d.model;

import org.w3c.dom.Element;

/**
 * u,v pairs, one for each index of the IndexedFaceSet's coordIndex (-1 entries excepted).
 */
public class TextureCoordinate extends Coordinate {

	public static final String ELEMENT_NAME = "TextureCoordinate";

	public TextureCoordinate(Element element) {
		super(element);
	}

	public int getVerticesLength() {
		return points.length;
	}

	public float[] getVertices() {
		return points;
	}

	public void setVertices(float[] vertices) {
		points = vertices;
	}
}
