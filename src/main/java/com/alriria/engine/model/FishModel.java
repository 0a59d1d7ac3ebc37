/*
 * Holds a fish's animation frames as a list of models, plus one displayed Model built from the
 * current frame. That model is scaled by a base scale times per-axis adjustments read from an
 * optional Fish. Every constructor path that has frames ends in initModel, which copies the frame
 * at the current index and applies the scale. nextModel walks the index back and forth and asks
 * the displayed model to swap shapes, which Model applies on its next update. replaceModel takes
 * over another FishModel's frames and settings in place, and copy builds a new displayed model
 * from the same settings.
 */
package com.alriria.engine.model;

import com.alriria.fishing.Fish;

import java.util.List;

public class FishModel {
	
	private static final String LOG_TAG = "FishModel";
	
	private Model model;	
	private float modelOffset;
	private float modelScale;
	private float modelXOffset = 0.0f;
	private float modelZOffset = 0.0f;
	private ModelList modelList = new ModelList();
	private int modelIndex = 0;
	/**
	 * Direction of the back-and-forth walk in nextModel; it flips at either end of the frame list.
	 */
	private boolean incrementing = true;
	/**
	 * Taken from the first frame; stays 0 when the list constructor gets no models.
	 */
	public int rotationPreset = 0;
	
	private Fish fish; // Reference to a Fish object for reading model adjustments

	/**
	 * Copies settings and frame entries but not modelIndex or direction, so the copy starts at
	 * frame 0 moving forward.
	 */
	public FishModel(FishModel modelToCopy) {
		this.modelOffset = modelToCopy.modelOffset;
		this.modelScale = modelToCopy.modelScale;
		this.modelList.addModels(modelToCopy.modelList);
		this.rotationPreset = modelToCopy.rotationPreset;
		this.fish = modelToCopy.fish;
		this.modelXOffset = modelToCopy.modelXOffset;
		this.modelZOffset = modelToCopy.modelZOffset;
		initModel();
	}
	
	public FishModel(ModelLibrary modelLibrary, String model1, String model2,
			String model3, Fish fish, float modelScale, float scaleMultiplier, float modelOffset) {

		// Example: offset 4 with multiplier 0.5 stores 2; the Fish's x and z offsets get the same
		// multiplier, but modelScale does not.
		this.modelOffset = modelOffset * scaleMultiplier;
		
		this.modelScale = modelScale;
		this.fish = fish;
		if (fish != null) {
			this.modelXOffset = fish.getModelXOffset() * scaleMultiplier;
			this.modelZOffset = fish.getModelZOffset() * scaleMultiplier;
		}
		
		// The first model added sets the rotation preset.
		Model firstModel = modelLibrary.getOriginalModel(model1);
		modelList.addModel(firstModel);
		modelList.addModel(modelLibrary.getOriginalModel(model2));
		modelList.addModel(modelLibrary.getOriginalModel(model3));
		rotationPreset = firstModel.getRotationPreset();
		
		initModel();
	}
	
	public FishModel(ModelList models, Fish fish, float modelScale, float scaleMultiplier, float modelOffset,
			ResourceLibrary resourceLibrary, String textureImage) {
		this.modelScale = modelScale;
		this.modelOffset = modelOffset * scaleMultiplier;
		
		this.fish = fish;
		if (fish != null) {
			this.modelXOffset = fish.getModelXOffset() * scaleMultiplier;
			this.modelZOffset = fish.getModelZOffset() * scaleMultiplier;
		}
		
		// With no models nothing is set up, so the displayed model stays null.
		if (models != null) {
			// Applied to the incoming models themselves, before their entries are added to this
			// list.
			if (textureImage != null) {
				List <Model> modelList = models.getModelList();
				for (Model model : modelList) {
					model.setTexture(resourceLibrary, textureImage);
				}
			}
			this.modelList.addModels(models);
			Model firstModel = models.getFirstModel();
			rotationPreset = firstModel.getRotationPreset();
			initModel();
		}
	}
	
	public FishModel(ModelLibrary modelLibrary, String modelFolder, Fish fish, float modelScale, float scaleMultiplier, float modelOffset, String textureImage) {
		this(modelLibrary.getModelFolder(modelFolder), fish, modelScale, scaleMultiplier, modelOffset, modelLibrary.getResourceLibrary(), textureImage);
	}
	
	public FishModel(ModelLibrary modelLibrary, String modelFolder, Fish fish, float modelScale, float scaleMultiplier, float modelOffset) {
		this(modelLibrary.getModelFolder(modelFolder), fish, modelScale, scaleMultiplier, modelOffset, null, null);
	}
	
	public FishModel(ModelList models, Fish fish, float modelScale, float scaleMultiplier, float modelOffset) {
		this(models, fish, modelScale, scaleMultiplier, modelOffset, null, null);
	}
	
	public Fish getFish() {
		return fish;
	}

	private void initModel() {
		Model model = getModel(modelIndex);
		this.model = new Model(model);
		// A non-positive scale leaves the copied frame's scale as is. Example: scale 2 with an x
		// adjustment of 1.5 gives x scale 3; without a Fish each adjustment is 1.
		if (modelScale > 0) {
			this.model.setScale(modelScale * getXScaleAdjust(), modelScale * getYScaleAdjust(), modelScale * getZScaleAdjust());
		}
	}
	
	public FishModel copy() {
		return new FishModel(this);
	}
	
	public void replaceModel(FishModel newModel) {
		// Adopts the other FishModel's list object itself rather than copying its entries.
		this.modelList = newModel.getModelList();
		this.modelScale = newModel.getModelScale();
		this.modelOffset = newModel.getModelOffset();
		this.modelIndex = 0;
		Model firstModel = getModel(modelIndex);
		// Built from the first frame's shape node only, so that frame's transformation, name and
		// preset are not carried over; this object's rotationPreset is also left unchanged.
		this.model = new Model(firstModel.getRootShapeNode());
		// Set before the scaling below, which reads its adjustments from this Fish.
		this.fish = newModel.getFish();
		this.modelXOffset = newModel.getModelXOffset();
		this.modelZOffset = newModel.getModelZOffset();
		if (modelScale > 0) {
			this.model.setScale(modelScale * getXScaleAdjust(), modelScale * getYScaleAdjust(), modelScale * getZScaleAdjust());
		}
	}
	
	public float getModelScale() {
		return modelScale;
	}
	
	public float getModelOffset() {
		return modelOffset;
	}
	
	public float getModelXOffset() {
		return modelXOffset;
	}
	
	public float getModelZOffset() {
		return modelZOffset;
	}
	
	public ModelList getModelList() {
		return modelList;
	}
	
	public Model getModel() {
		return model;
	}
	
	public Model getModel(int modelIndex) {
		return modelList.getModel(modelIndex);
	}

	public Model getFirstModel() {
		return modelList.getFirstModel();
	}
	
	/**
	 * Example: 3 frames give index 1, 4 frames give 2 - 1 = 1, so an even count picks the lower of
	 * the two middle frames.
	 */
	public Model getCenterModel() {
		int modelSize = modelList.size();
		int centerModelIndex = modelSize / 2;
		if (modelSize % 2 == 0) {
			centerModelIndex--;
		}
		return modelList.getModel(centerModelIndex);
	}
	
	public int getModelCount() {
		return modelList.size();
	}
	
	/**
	 * Example with 3 frames from index 0: successive calls return 1, 2, 1, 0, 1. With one frame
	 * the index stays 0 and no shape change is requested.
	 */
	public int nextModel() {
		int lastIndex = modelIndex;
		int modelSize = modelList.size();
		if (incrementing) {
			modelIndex++;
			if (modelIndex >= (modelSize - 1)) {
				incrementing = false;
				modelIndex = modelSize - 1;
			}
		} else {
			modelIndex--;
			if (modelIndex <= 0) {
				incrementing = true;
				modelIndex = 0;
			}
		}
		if (model != null) {
			// The swap is only queued for Model.updateModel; same-index calls request nothing.
			if (modelIndex != lastIndex) {
				model.changeShape(getModel(modelIndex));
			}
		}
		return modelIndex;
	}
	
	public float getAxisRotation() {
		// Without a Fish, rotations default to 0 and the scale adjustments below to 1, so scaling
		// falls back to modelScale alone.
		return fish != null ? fish.getAxisRotation() : 0;
	}
	
	public float getXRotation() {
		return fish != null ? fish.getXRotation() : 0;
	}
	
	public float getXScaleAdjust() {
		return fish != null ? fish.getXScaleAdjust() : 1;
	}
	
	public float getYScaleAdjust() {
		return fish != null ? fish.getYScaleAdjust() : 1;
	}
	
	public float getZScaleAdjust() {
		return fish != null ? fish.getZScaleAdjust() : 1;
	}
}
