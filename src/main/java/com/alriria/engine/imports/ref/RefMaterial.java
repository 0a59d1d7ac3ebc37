/*
 * Copies the seven values of any ImportMaterial in the constructor and returns them through the
 * same interface, so the material can be stored with Java serialisation.
 */
package com.alriria.engine.imports.ref;

import com.alriria.engine.imports.ImportMaterial;
import com.alriria.engine.model.Color;

import java.io.Serializable;

/**
 * A serialisable copy of an imported material.
 */
public class RefMaterial implements ImportMaterial, Serializable {
	/**
	 * Changing this value makes previously written streams fail to deserialise, with an
	 * InvalidClassException. The field names below are also part of the serialised form.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The Color fields are written along with the material, so serialisation requires Color to be
	 * serialisable.
	 */
	private Color diffuseColor;
	private Color specularColor;
	private Color emmisiveColor;
	private Color ambientColor;
	private float ambientIntensity;
	private float shininess;
	private float transparency;
	
	/**
	 * Each getter is called once, so replacing a value in the source material afterwards does not
	 * change this copy.
	 */
	public RefMaterial(ImportMaterial material) {
		diffuseColor = material.getDiffuseColor();
		specularColor = material.getSpecularColor();
		emmisiveColor = material.getEmmisiveColor();
		ambientColor = material.getAmbientColor();
		ambientIntensity = material.getAmbientIntensity();
		shininess = material.getShininess();
		transparency = material.getTransparency();
	}
	
	@Override
	public Color getDiffuseColor() {
		return diffuseColor;
	}
	
	@Override
	public Color getSpecularColor() {
		return specularColor;
	}
	
	@Override
	public Color getEmmisiveColor() {
		return emmisiveColor;
	}
	
	@Override
	public Color getAmbientColor() {
		return ambientColor;
	}
	
	@Override
	public float getAmbientIntensity() {
		return ambientIntensity;
	}
	
	@Override
	public float getShininess() {
		return shininess;
	}
	
	@Override
	public float getTransparency() {
		return transparency;
	}
}
