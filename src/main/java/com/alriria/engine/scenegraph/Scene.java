package com.alriria.engine.scenegraph;

import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelList;

/**
 * The models on show, under four root models. World models hang under the camera model, which
 * takes the view's yaw and pitch; the transparent model takes the same rotations for the world's
 * see-through models (water). Stationary models (rod, bait, line) stay fixed in front of the
 * viewer. Models are added and removed through the roots, so each change waits for the next frame's
 * updateModels, and a null model is ignored.
 */
public class Scene {
	
	private Model cameraModel = new Model(true);
	private Model transparentModel = new Model(true);
	private Model stationaryModel = new Model(true);
	private Model stationaryTransparentModel = new Model(true);
	
	/**
	 * The roots in drawing order, see-through models last.
	 */
	private ModelList rootModels = new ModelList();
	
	public Scene() {
		rootModels.addModel(stationaryModel);
		rootModels.addModel(cameraModel);
		rootModels.addModel(transparentModel);
		rootModels.addModel(stationaryTransparentModel);
	}
	
	public void addModel(Model model) {
		cameraModel.addModel(model);
	}
	
	public void removeModel(Model model) {
		cameraModel.removeModel(model);
	}
	
	public void addTransparentModel(Model model) {
		transparentModel.addModel(model);
	}
	
	public void addStationaryModel(Model model) {
		stationaryModel.addModel(model);
	}
	
	public void addStationaryTransparentModel(Model model) {
		stationaryTransparentModel.addModel(model);
	}
	
	public Model getCameraModel() {
		return cameraModel;
	}
	
	public Model getTransparentModel() {
		return transparentModel;
	}
	
	/**
	 * Applies the changes queued on every model since the last call; the renderer calls it once per
	 * frame, before drawing.
	 */
	public void updateModels() {
		rootModels.updateModels();
	}
	
	public void drawModels(Renderer renderer) {
		rootModels.drawModels(renderer);
	}
}
