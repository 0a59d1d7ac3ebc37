/*
 * A shape node that sorts its child elements into Appearance and IndexedFaceSet lists in place of
 * the inherited child list, dropping children of any other type.
 */
package com.alriria.x3d.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Shape extends ModelNode {

	public static final String ELEMENT_NAME = "Shape";

	/**
	 * These initializers run after super returns but before parseChildNodes in the constructor, so
	 * onParseChildNode finds the lists ready; either may stay empty.
	 */
	private List<Appearance> appearanceNodes = new ArrayList<Appearance>();
	private List<IndexedFaceSet> indexNodes = new ArrayList<IndexedFaceSet>();

	public Shape(Element element) {
		super(element);
		parseChildNodes(element);
	}

	@Override
	protected void onParseChildNode(ModelNode node) {
		// Kept here rather than in getChildNodes, which stays null so that X3DModelFactory
		// builds this shape's geometry.
		if(node instanceof Appearance)
			appearanceNodes.add((Appearance)node);
		else if(node instanceof IndexedFaceSet)
			indexNodes.add((IndexedFaceSet)node);
	}

	public List<Appearance> getAppearanceNodes() {
		return appearanceNodes;
	}

	public List<IndexedFaceSet> getIndexNodes() {
		return indexNodes;
	}
}
