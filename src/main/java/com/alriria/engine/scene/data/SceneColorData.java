package com.alriria.engine.scene.data;

import com.alriria.engine.model.Color;

/**
 * A material colour as the red, green, blue and alpha array GL takes.
 */
public class SceneColorData {
	private float[] rgba;
	
	public SceneColorData(Color color) {
		rgba = new float[] {color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()};
	}
	
	public SceneColorData(SceneColorData colorData) {
		rgba = colorData.rgba.clone();
	}
	
	public float[] getRGBA() {
		return rgba;
	}
}
