package com.alriria.engine.model;

import com.alriria.engine.math.Vector;

/**
 * A model's place in space.
 */
public class Position extends Vector {
	
	public Position() {
	}
	
	public Position(float x, float y, float z) {
		super(x, y, z);
	}
	
	public Position(Position position) {
		super(position.x, position.y, position.z);
	}
	
	public float getY() {
		return y;
	}
	
	public void setX(float x) {
		this.x = x;
	}
	
	public void setY(float y) {
		this.y = y;
	}
	
	public void setZ(float z) {
		this.z = z;
	}
}
