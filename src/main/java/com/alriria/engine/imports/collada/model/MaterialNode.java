/*
 * Holds the material parameters of one Collada element: its first Texture, ColladaColor and
 * ColladaFloat children. The getters convert the color and the float value, and return null when
 * that child is absent.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.model.Color;

import org.w3c.dom.Element;

public class MaterialNode extends ModelNode {
	private Texture 		texture;
	private ColladaColor	colladaColor;
	private ColladaFloat	colladaFloat;
	
	public MaterialNode(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
		// not capturing any additional data
	}
	
	/**
	 * Only the first child of each kind is kept, and later children of the same kind are ignored.
	 */
	protected void onParseChildNode(ModelNode childNode) {
		if ((childNode instanceof Texture) & (this.texture == null)) {
			this.texture = (Texture)childNode;
		} else if ((childNode instanceof ColladaColor) & (this.colladaColor == null)) {
			this.colladaColor = (ColladaColor)childNode;
		} else if ((childNode instanceof ColladaFloat) & (this.colladaFloat == null)) {
			this.colladaFloat = (ColladaFloat)childNode;
		}
	}

	public Texture getTexture() {
		return texture;
	}
	
	public Color getColor() {
		return colladaColor != null ? colladaColor.getColor() : null;
	}
	
	public Float getFloat() {
		return colladaFloat != null ? new Float(colladaFloat.getFloatValue()) : null;
	}
	
}
