/*
 * Animates a bending model from a list of pre-bent shapes: a bend value from 0 to 100 selects one
 * shape from the ModelList and the matching line tip position. The displayed Model is built from
 * shape 0, and setBend swaps its shape for the selected one instead of replacing the object.
 * Shapes come from MODEL_FOLDER through a ModelLibrary or are passed in directly. A list of
 * exactly four shapes uses the shorter tip tables.
 */
package com.alriria.engine.model;

import android.util.Log;

public class PoleModel {
	private static final String LOG_TAG = "PoleModel";
	public static final String MODEL_FOLDER = "models/rod_and_reel/rod";

	private Model model;
	private ModelList modelList = new ModelList();
	private int modelIndex = 0;
	private float bend = 0;
	private float bendPartition = 100.0f/(float)modelList.size();
	/**
	 * 1 when the first model's name ends in "dae", 2 when it ends in "dae2" or "ref", otherwise 0.
	 */
	public int isCollada = 0;

	// Float Tip Line Positions
	public float lineX[] = {-0.5f, -0.485f, -0.47f, -0.455f, -0.44f, -0.41f, -0.38f, -0.35f, -0.32f, -0.255f, -0.185f, -0.1175f, -0.05f};
	/**
	 * Entry i of this table pairs with lineX[i] and is used when setBend selects shape i.
	 */
	public float lineY[] = {4f, 3.9875f, 3.975f, 3.9625f, 3.95f, 3.93f, 3.91f, 3.89f, 3.87f, 3.7425f, 3.615f, 3.4875f, 3.36f};
	
	// Short Pole Line Positions
	public float shortLineX[] = {-0.5f, -0.44f, -0.32f, -0.05f};
	public float shortLineY[] = {4f, 3.95f, 3.87f, 3.36f};

	/**
	 * Holds the unbent tip position until setBend first runs.
	 */
	private float lineStartX = lineX[0];
	private float lineStartY = lineY[0];
	
	public PoleModel(PoleModel modelToCopy) {
		modelList.addModels(modelToCopy.modelList);
		isCollada = modelToCopy.isCollada;
		initModel();
	}
	
	public PoleModel(ModelList modelListToAdd) {
		this(modelListToAdd, null);
	}
	
	/**
	 * A null list skips initModel, leaving model null, so getModel returns null.
	 */
	public PoleModel(ModelList modelListToAdd, ResourceLibrary resourceLibrary) {
		if (modelListToAdd != null) {
			String name;
			modelList.addModels(modelListToAdd);
			if ((name = modelListToAdd.getFirstModel().getName()) != null) {
				if (name.endsWith("dae")) {
					isCollada = 1;
				} else if (name.endsWith("dae2") || name.endsWith("ref")) {
					isCollada = 2;
				}
			}
			initModel();
		}
	}
	
	public PoleModel(ModelLibrary modelLibrary) {
		this(modelLibrary.getModelFolder(MODEL_FOLDER), modelLibrary.getResourceLibrary());
	}
		
	/**
	 * Builds the displayed Model from shape 0 and sets bendPartition to 100 divided by the shape
	 * count; for example, eight shapes give 12.5 bend units per shape.
	 */
	private void initModel() {
		Model modelCopy = getModel(modelIndex);
		model = new Model(modelCopy);
		
		int size = modelList.size();
		if (size == 4) {
			lineX = shortLineX;
			lineY = shortLineY;
		}
		if (size > 0) {
			bendPartition = 100.0f/(float)size;
		} else {
			bendPartition = 100.0f;
		}
	}
	
	public PoleModel copy() {
		return new PoleModel(this);
	}
	
	/**
	 * Takes the other pole's list and tip tables by reference, not by copy, and resets to shape 0.
	 */
	public void replaceModel(PoleModel poleModel) {
		modelList = poleModel.getModelList(); 
		bendPartition = poleModel.bendPartition;
		lineX = poleModel.lineX;
		lineY = poleModel.lineY;
		modelIndex = 0;
		Model modelCopy = getModel(modelIndex);
		model = new Model(modelCopy.getRootShapeNode());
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
	 * Number of Bends
	 */
	public int getModelCount() {
		return modelList.size();
	}
	
	/**
	 * Clamps bend to 0..100 and picks the shape at bend / bendPartition. With four shapes the
	 * partition is 25, so bend 50 selects index 2, and bend 100 gives 4, which the size check
	 * clamps to 3.
	 */
	public void setBend(float bend) {
		if(bend < 0) {
			bend = 0;
		}
		
		if (bend > 100) {
			bend = 100f;
		}
		this.bend = bend;
		
		int modelIndex = (int)(this.bend / bendPartition);
		
		if (modelIndex < 0) {
			modelIndex = 0;
		}
		if (modelIndex >= modelList.size()) {
			modelIndex = modelList.size() - 1;
		}
		
		// Set the bent model
		model.changeShape(getModel(modelIndex));
		
		// Set the Float Start
		if (modelIndex < lineX.length) {
			lineStartX = lineX[modelIndex];
		} else {
			// A shape index past the end of the tip table falls back to the unbent tip position.
			Log.i(LOG_TAG, "LineX index out of bounds");
			lineStartX = lineX[0];
		}
		if (modelIndex < lineY.length) {
			lineStartY = lineY[modelIndex];
		} else {
			Log.i(LOG_TAG, "LineX index out of bounds");
			lineStartY = lineY[0];
		}
	}
	
	public float getBend() {
		return this.bend;
	}

	private int setModel(int modelIndex) {
		model.changeShape(getModel(modelIndex));
		return modelIndex;
	}

	public float getLineStartX() {
		return lineStartX;
	}

	public float getLineStartY() {
		return lineStartY - 0.1f;
	}

	public float getLineStartZ() {
		return 0;
	}
}
