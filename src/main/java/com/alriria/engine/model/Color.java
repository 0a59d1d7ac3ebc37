package com.alriria.engine.model;

import com.alriria.util.Util;

import java.io.Serializable;

/**
 * A red, green, blue and alpha colour, each from 0 to 1. Serializable, as .ref model files store
 * their material colours.
 */
public class Color implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private float red;
	private float green;
	private float blue;
	private float alpha = 1f;
	
	/**
	 * Opaque black.
	 */
	public Color() {
	}
	
	public Color(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
	
	/**
	 * Reads "r g b" or "r g b a", separated by blanks. Components left out keep the defaults of
	 * Color(), so an empty string gives opaque black.
	 */
	public Color(String colorEntries) {
		String[] entries = colorEntries.trim().split("\\s+");
		float[] components = {red, green, blue, alpha};
		for (int index = 0; index < entries.length && index < components.length; index++) {
			if (entries[index].length() > 0) {
				components[index] = Util.stringToFloat(entries[index]);
			}
		}
		red = components[0];
		green = components[1];
		blue = components[2];
		alpha = components[3];
	}
	
	/**
	 * The colour scaled by the intensity, e.g. an ambient colour from a diffuse one. Alpha is
	 * kept.
	 */
	public Color(Color color, float intensity) {
		this(color.red * intensity, color.green * intensity, color.blue * intensity, color.alpha);
	}
	
	public float getRed() {
		return red;
	}
	
	public void setRed(float red) {
		this.red = red;
	}
	
	public float getGreen() {
		return green;
	}
	
	public void setGreen(float green) {
		this.green = green;
	}
	
	public float getBlue() {
		return blue;
	}
	
	public void setBlue(float blue) {
		this.blue = blue;
	}
	
	public float getAlpha() {
		return alpha;
	}
	
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}
}
