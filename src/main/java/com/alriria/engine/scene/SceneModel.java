/*
 * Scene node that adds a ModelData and the name of a model file to load. update and triggerUpdate
 * go to the model data first and then to the node's transforms. buildModelFileSet adds this node's
 * file before continuing the base traversal, and buildModel fetches the model from a ModelLibrary
 * by that file name. setTexture raises textureChanged, and nothing here clears it.
 */
package com.alriria.engine.scene;

import android.util.Log;

import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.scene.data.MaterialData;
import com.alriria.engine.scene.data.ModelData;

import java.util.Set;

public class SceneModel extends SceneNode {
	private static final String LOG_TAG = "SceneModel";
	
	// Model Data
	private ModelData modelData;
	private String modelFile;
	
	private boolean textureChanged = false;
	
	public SceneModel(SceneModel model) {
		super(model);
		// Passes true to modelData.copy, reuses the same modelFile string and carries
		// textureChanged over to the copy.
		this.modelData = model.modelData != null ? (ModelData) model.modelData.copy(true): null;
		this.modelFile = model.modelFile;
		this.textureChanged = model.textureChanged;
	}
	
	public SceneModel(String modelName) {
		super(modelName);
	}
	
	public SceneModel(String modelName, ModelData modelData) {
		super(modelName);
		this.modelData = modelData;
	}
	
	public SceneObject copy() {
		return new SceneModel(this);
	}
		
	public void update() {
		if (modelData != null) {
			modelData.update();
		}
		super.update();
	}
	
	public void triggerUpdate() {
		if (modelData != null) {
			modelData.triggerUpdate();
		}
		super.triggerUpdate();
	}
	
	public ModelData getModelData() {
		return modelData;
	}
	
	public void setModelData(ModelData modelData) {
		this.modelData = modelData;
	}
	
	public void setModelFile(String modelFile) {
		Log.i(LOG_TAG, "Set Model File: " + modelFile);
		this.modelFile = modelFile;
	}
	
	public String getModelFile() {
		return modelFile;
	}
	
	public boolean setMaterial(MaterialData material) {
		if (modelData != null) {
			modelData.setMaterialData(material);
			return true;
		} else {
			return false;
		}
	}

	
	/**
	 * Requires modelData to be set, since it is used without the null check that getTexture makes;
	 * it returns false only when the model data has no material.
	 */
	public boolean setTexture(String texture) {
		MaterialData materialData = modelData.getMaterialData();
		if (materialData != null) {
			materialData.setTexture(texture);
			textureChanged = true;
			return true;
		} else {
			return false;
		}
	}
	
	public String getTexture() {
		MaterialData materialData = modelData != null ? modelData.getMaterialData() : null;
		if (materialData != null) {
			return materialData.getTextureFilename();
		} else {
			return null;
		}
	}
	
	public boolean textureChanged() {
		return textureChanged;
	}
	
	public Model buildModel(ModelLibrary modelLibrary) {
		// Returns null for a missing or empty file name; otherwise the result is whatever the
		// library holds under that key.
		if (modelFile != null && modelFile.length() > 0) {
			return modelLibrary.getModel(modelFile);
		} else {
			return null;
		}
	}
	
	public void buildModelFileSet(Set<String> modelFileSet) {
		Log.i(LOG_TAG, "buildModelFileSet - Model File: " + modelFile);
		// Empty names are skipped, and the set keeps a single entry when many nodes share one
		// model file.
		if (modelFile != null && modelFile.length() > 0) {
			Log.i(LOG_TAG, "buildModelFileSet - Add Model File: " + modelFile);
			modelFileSet.add(modelFile);
		}
		super.buildModelFileSet(modelFileSet);
	}
}
