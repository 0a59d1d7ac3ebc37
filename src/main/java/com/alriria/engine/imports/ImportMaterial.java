package com.alriria.engine.imports;

import com.alriria.engine.model.Color;

/**
 * A material as an importer reads it. Transparency 0 is opaque.
 */
public interface ImportMaterial {
	public Color getDiffuseColor();
	public Color getSpecularColor();
	public Color getEmmisiveColor();
	public Color getAmbientColor();
	public float getAmbientIntensity();
	public float getShininess();
	public float getTransparency();
}
