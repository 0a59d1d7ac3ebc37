package com.alriria.engine.model;

/**
 * A scale factor per axis, 1 on each by default.
 */
public class Scale {
	public float x = 1f;
	public float y = 1f;
	public float z = 1f;
	
	public Scale() {
	}
	
	public Scale(Scale scale) {
		set(scale);
	}
	
	public void set(Scale scale) {
		set(scale.x, scale.y, scale.z);
	}
	
	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
