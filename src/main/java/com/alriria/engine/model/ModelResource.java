package com.alriria.engine.model;

/**
 * A resource shared by models through the ResourceLibrary, known by its name.
 */
public class ModelResource {
	private String resourceName;
	
	public ModelResource(String resourceName) {
		this.resourceName = resourceName;
	}
	
	public String getResourceName() {
		return resourceName;
	}
	
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	
	/**
	 * Drops whatever was loaded for the resource, so that it is loaded again; a plain resource
	 * holds nothing.
	 */
	public void resetResource() {
	}
}
