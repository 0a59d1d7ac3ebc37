package com.alriria.engine.imports.collada;

import com.alriria.engine.imports.ImportMaterial;
import com.alriria.engine.imports.collada.model.ColladaMaterialInfo;
import com.alriria.engine.imports.collada.model.MaterialNode;
import com.alriria.engine.model.Color;

/**
 * The colours and values of a COLLADA shading technique as an ImportMaterial. A colour the
 * technique lacks, or gives as a texture, is black, except diffuse, which is white so that a
 * diffuse texture shows in its own colours.
 */
public class ColladaImportMaterial implements ImportMaterial {
	private Color diffuseColor;
	private Color specularColor;
	private Color emmisiveColor;
	private Color ambientColor;
	private float shininess;
	private float transparency;

	public ColladaImportMaterial(ColladaMaterialInfo materialInfo) {
		diffuseColor = getColor(materialInfo, ColladaMaterialInfo.DIFFUSE, 1f);
		specularColor = getColor(materialInfo, ColladaMaterialInfo.SPECULAR, 0f);
		emmisiveColor = getColor(materialInfo, ColladaMaterialInfo.EMISSION, 0f);
		ambientColor = getColor(materialInfo, ColladaMaterialInfo.AMBIENT, 0f);
		shininess = getFloat(materialInfo, ColladaMaterialInfo.SHININESS, 0f);
		// COLLADA gives the opacity here (1 is opaque); ImportMaterial takes 0 as opaque.
		transparency = 1f - getFloat(materialInfo, ColladaMaterialInfo.TRANSPARENCY, 1f);
	}

	private static Color getColor(ColladaMaterialInfo materialInfo, String name, float defaultValue) {
		MaterialNode materialNode = materialInfo.getMaterialNode(name);
		Color color = materialNode != null ? materialNode.getColor() : null;
		return color != null ? color : new Color(defaultValue, defaultValue, defaultValue, 1f);
	}

	private static float getFloat(ColladaMaterialInfo materialInfo, String name, float defaultValue) {
		MaterialNode materialNode = materialInfo.getMaterialNode(name);
		Float value = materialNode != null ? materialNode.getFloat() : null;
		return value != null ? value : defaultValue;
	}

	public Color getDiffuseColor() {
		return diffuseColor;
	}

	public Color getSpecularColor() {
		return specularColor;
	}

	public Color getEmmisiveColor() {
		return emmisiveColor;
	}

	public Color getAmbientColor() {
		return ambientColor;
	}

	/**
	 * COLLADA has no ambient intensity: the ambient colour stands as given.
	 */
	public float getAmbientIntensity() {
		return 1f;
	}

	public float getShininess() {
		return shininess;
	}

	public float getTransparency() {
		return transparency;
	}
}
