package com.alriria.engine.model;

import com.alriria.engine.imports.ImportMaterial;
import com.alriria.engine.scene.data.MaterialData;

/**
 * The material of a scene graph node, taken from an imported model's material.
 */
public class ModelMaterial extends MaterialData {
	
	public ModelMaterial(ImportMaterial material) {
		super(material);
	}
}
