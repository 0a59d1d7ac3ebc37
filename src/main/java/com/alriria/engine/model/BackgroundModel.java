package com.alriria.engine.model;

import com.alriria.engine.scenegraph.BackgroundMesh;
import com.alriria.fishing.levels.Location;

/**
 * The backdrop behind the water: one textured square of ocean water. Every location, and none
 * (the bait selector), has the same backdrop; the location's sky goes on the dome model instead.
 */
public class BackgroundModel extends Model {
	
	private static final String IMAGE = "ocean_water.png";
	private static final float SIZE = 200f;
	
	private static final float[] VERTICES = {
		-SIZE, -SIZE, 0f,
		SIZE, -SIZE, 0f,
		SIZE, SIZE, 0f,
		-SIZE, SIZE, 0f
	};
	private static final short[] INDICES = {0, 1, 2, 0, 2, 3};
	private static final float[] TEXTURE_COORDS = {0f, 1f, 1f, 1f, 1f, 0f, 0f, 0f};
	
	public BackgroundModel(ResourceLibrary resourceLibrary, Location location) {
		super(new BackgroundMesh(VERTICES, INDICES, TEXTURE_COORDS, IMAGE));
		setTexture(resourceLibrary, IMAGE);
	}
}
