package com.alriria.engine.model;

import com.alriria.engine.math.Vector;

/**
 * Wraps a bait model and a line of the given length hanging from it, the bait as it is reeled in.
 * Both are added as child models.
 */
public class BaitModel extends Model {
	
	private Model model;
	
	public BaitModel(Model bait, float offset) {
		model = bait;
		addModel(model);
		
		LineModel lineModel = new LineModel();
		lineModel.addPoint(new Vector(0, 0, 0));
		lineModel.addPoint(new Vector(0, -offset, 0));
		addModel(lineModel);
	}
	
	public Model getModel() {
		return model;
	}
}
