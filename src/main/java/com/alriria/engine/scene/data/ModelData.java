/*
 * Adds a MaterialData reference to ObjectData and provides update hooks that do nothing. Copying
 * shares the same MaterialData instance.
 */
package com.alriria.engine.scene.data;

public class ModelData extends ObjectData{
	
	private MaterialData materialData;

	public ModelData() {
		
	}

	public ModelData(ModelData modelDataToCopy) {
		this(modelDataToCopy, false);
	}

	/**
	 * deepCopy has no effect here: the material is shared by reference in both modes.
	 */
	public ModelData(ModelData modelDataToCopy, boolean deepCopy) {
		this.materialData = modelDataToCopy.materialData;
	}
	
	@Override
	public ObjectData copy(boolean deepCopy) {
		return new ModelData(this, deepCopy);
	}
	
	@Override
	public void update() {
		
	}

	@Override
	public void triggerUpdate() {
		
	}

	public void setMaterialData(MaterialData materialData) {
		this.materialData = materialData;
	}
	
	public MaterialData getMaterialData() {
		return materialData;
	}

}
