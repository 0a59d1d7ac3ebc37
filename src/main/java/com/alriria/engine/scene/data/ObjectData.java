/*
 * Base class for scene data objects. It holds a name, a copy hook and update, combine and clear
 * hooks that do nothing here. The rotation, scale and translation classes override them.
 */
package com.alriria.engine.scene.data;

public class ObjectData {

	private String name;
	
	/**
	 * Forwards to copy(false), so subclasses change copying by overriding copy(boolean) alone.
	 */
	public ObjectData copy() {
		return copy(false);
	}
	
	public ObjectData(){
		
	}
	
	public ObjectData(ObjectData objectDataToCopy) {
		this(objectDataToCopy, false);
	}

	public ObjectData(ObjectData objectDataToCopy, boolean deepCopy) {
		this.name = objectDataToCopy.name;
		
	}

	public ObjectData copy(boolean deepCopy) {
		return new ObjectData(this, deepCopy);
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public void update() {
		
	}
	
	public void triggerUpdate() {
		
	}
	
	public void updateData(ObjectData objectData) {
	}
	
	public void incData(ObjectData objectData) {
	}
	
	public void multData(ObjectData objectData) {
	}
	
	public void clear() {
		
	}
	

}
