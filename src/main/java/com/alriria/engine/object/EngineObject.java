/*
 * Gives each object a sequential integer id from a static counter shared by all instances, and
 * lets callers match it by name or id. The lookups return or collect only this object, and a null
 * name never matches.
 */
package com.alriria.engine.object;

import java.util.List;

public class EngineObject {
	/**
	 * getNextId reports this value, which is the id the next constructed object will receive.
	 */
	private static int nextId = 0;
	
	private String name;
	private int id;
	
	public EngineObject() {
		this.id = nextId++;
	}
	
	public String getName() {
		return this.name;
	}
	
	public int getId() {
		return this.id;
	}
	
	public static int getNextId() {
		return nextId;
	}
	
	public EngineObject getObjectByName(String objectName) {
		return this.name != null && this.name.equals(objectName) ? this : null;
	}
	
	public void getAllObjectsByName(String objectName, List<EngineObject> objectList) {
		if (this.name != null && this.name.equals(objectName)) {
			objectList.add(this);
		}
	}
	
	public EngineObject getObjectById(int objectId) {
		return this.id == objectId ? this : null;
	}
}
