/*
 * Builds material values from an ImportMaterial: four colors wrapped as SceneColorData, plus
 * ambient intensity, shininess and transparency. None of these has a setter, so they are fixed
 * after construction; only the texture filename can be set later. The color getters return RGBA
 * float arrays through SceneColorData.getRGBA.
 */
package com.alriria.engine.scene.data;

import com.alriria.engine.imports.ImportMaterial;

public class MaterialData extends TransformationData {
	private SceneColorData diffuseColor;
	private SceneColorData specularColor;
	private SceneColorData emmisiveColor;
	private SceneColorData ambientColor;
	
	private float ambientIntensity;
	private float shininess;
	private float transparency;
	
	private String textureFilename;

	public MaterialData(ImportMaterial material) {
		diffuseColor = new SceneColorData(material.getDiffuseColor());
		specularColor = new SceneColorData(material.getSpecularColor());
		emmisiveColor = new SceneColorData(material.getEmmisiveColor());
		ambientColor = new SceneColorData(material.getAmbientColor());
		
		ambientIntensity = material.getAmbientIntensity();
		shininess = material.getShininess();
		// The texture filename is not read from the import, so isTextureSet stays false until
		// setTexture is called.
		transparency = material.getTransparency();
	}
	
	public MaterialData(MaterialData copyMaterial) {
		// Each color is rebuilt through SceneColorData's constructor instead of sharing the
		// source's object.
		diffuseColor = new SceneColorData(copyMaterial.diffuseColor);
		specularColor = new SceneColorData(copyMaterial.specularColor);
		emmisiveColor = new SceneColorData(copyMaterial.emmisiveColor);
		ambientColor = new SceneColorData(copyMaterial.ambientColor);
		
		ambientIntensity = copyMaterial.ambientIntensity;
		shininess = copyMaterial.shininess;
		transparency = copyMaterial.transparency;
		
		textureFilename = copyMaterial.textureFilename;
	}

	/**
	 * Always builds through the copy constructor; deepCopy does not change the result.
	 */
	public ObjectData copy(boolean deepCopy) {
		return new MaterialData(this);
	}
	
	public float[] getDiffuseColor() {
		return diffuseColor.getRGBA();
	}
	
	public float[] getSpecularColor() {
		return specularColor.getRGBA();
	}
	
	public float[] getEmmisiveColor() {
		return emmisiveColor.getRGBA();
	}
	
	public float[] getAmbientColor() {
		return ambientColor.getRGBA();
	}

	public float getAmbientIntensity() {
		return ambientIntensity;
	}

	public float getShininess() {
		return shininess;
	}

	public float getTransparency() {
		return transparency;
	}

	public boolean isTextureSet() {
		// A null filename means no texture; an empty string still counts as set.
		return textureFilename != null;
	}
	
	public void setTexture(String texture) {
		this.textureFilename = texture;
	}
	
	public String getTextureFilename() {
		return textureFilename;
	}
}
