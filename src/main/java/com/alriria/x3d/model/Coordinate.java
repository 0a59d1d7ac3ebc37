package com.alriria.x3d.model;

import com.alriria.x3d.X3DParser;

import org.w3c.dom.Element;

/**
 * The point list of a geometry. Each value needs a space after it, the last one included (see
 * X3DParser.parsePointEntries).
 */
public class Coordinate extends ModelNode {

	public static final String ELEMENT_NAME = "Coordinate";
	private static final String POINT_ATTRIBUTE = "point";

	protected float[] points;

	public Coordinate(Element element) {
		super(element);
		String point = element.getAttribute(POINT_ATTRIBUTE);
		points = new float[X3DParser.parsePointEntries(point, null)];
		X3DParser.parsePointEntries(point, points);
	}

	public float[] getPoints() {
		return points;
	}
}
