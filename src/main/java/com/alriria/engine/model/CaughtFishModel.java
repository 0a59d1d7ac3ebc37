/*
 * Builds a caught fish hanging below a two-point line. The constructor and replaceFishModel queue
 * the fish's displayed model and a LineModel as children; Model applies these changes on its next
 * updateModel. The line runs from the origin straight down by the fish's model offset plus the
 * reeled length. setLineToReel moves only the lower end. Both points are Vector fields reused
 * across replacements.
 */
package com.alriria.engine.model;

import com.alriria.engine.math.Vector;

public class CaughtFishModel extends Model {

	private static final String LOG_TAG = "CaughtFishModel";
	
	private FishModel fishModel;
	private LineModel lineModel;

	private Vector linePoint1;
	private Vector linePoint2;
	private float lineToReel = 0;
	
	public CaughtFishModel(FishModel fishModel) {
		this.fishModel = fishModel.copy();
		addModel(this.fishModel.getModel());
		
		lineModel = new LineModel();
		linePoint1 = new Vector(0, 0, 0);
		// Example: offset 2 with nothing reeled puts the lower point at y = -2.
		linePoint2 = new Vector(0, -1 * (this.fishModel.getModelOffset() + lineToReel), 0);
		lineModel.addPoint(linePoint1);
		lineModel.addPoint(linePoint2);
		addModel(lineModel);
	}
	
	public void replaceFishModel(FishModel newFishModel) {
		Model oldFishModel = fishModel.getModel();
		if (oldFishModel != null) {
			removeModel(oldFishModel);
		}
		if (lineModel != null) {
			removeModel(lineModel);
		}
		
		if (fishModel == null) {
			fishModel = newFishModel.copy();
		}
		if (fishModel != null) {
			// replaceModel builds a fresh displayed Model with a new transformation, and the
			// incoming FishModel's preset picks the rotations appended to it.
			fishModel.replaceModel(newFishModel);
			Model model = fishModel.getModel();
			switch(newFishModel.rotationPreset) {
				case 1:
					model.addRotation(0, 0, 1, 90);
					break;
				case 2:
					model.addRotation(0, 0, 1, 90);
					break;
				case 3:
					model.addRotation(0, 0, 1, 90);
					model.addRotation(0, 1, 0, -90);
					model.addRotation(1, 0, 0, 90);
					break;
				case 4:	// Rotate counter-clockwise around X axis; rotate clockwise around Y axis
					model.addRotation(new Rotation(1, 0, 0, 90));
					model.addRotation(new Rotation(0, 1, 0, -90));
					break;
				case 5:
					model.addRotation(0, 0, 1, 90);
					model.addRotation(0, 1, 0, -90);
					break;
				default: // Rotate 180 deg around Z axis; rotate 90 deg around Y axis
					model.addRotation(0, 0, 1, 180);
					model.addRotation(0, 1, 0, 90);
			}	
			addModel(model);

			lineModel = new LineModel();
			lineToReel = 0;
			linePoint1.set(0, 0, 0);
			linePoint2.set(0, -1 * (fishModel.getModelOffset() + lineToReel), 0);
			lineModel.addPoint(linePoint1);
			lineModel.addPoint(linePoint2);
			addModel(lineModel);
		}

	}
	
	public FishModel getFishModel() {
		return fishModel;
	}
	
	public LineModel getLineModel() {
		return lineModel;
	}
	
	public void setLineToReel(float lineToReel) {
		this.lineToReel = lineToReel;
		// Example: offset 2 and lineToReel 0.5 give y = -2.5; updatePoints restages the points so
		// the polyline picks this up on its next update.
		linePoint2.y = -1 * (fishModel.getModelOffset() + lineToReel);
		lineModel.updatePoints();
	}
}
