/*
 * Deduplicates model resources by name: addResource keeps the first resource registered under a
 * name and returns that one for later duplicates, so callers should use the returned object. The
 * map serves lookups by name, and the list keeps insertion order.
 */
package com.alriria.engine.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceLibrary {
	HashMap<String, ModelResource> resourceMap = new HashMap<String, ModelResource>();
	ArrayList<ModelResource> resourceList = new ArrayList<ModelResource>();
	
	public ModelResource addResource(ModelResource resource) {
		String key = resource.getResourceName();
		ModelResource existingResource = resourceMap.get(key);
		if (existingResource == null) {
			resourceMap.put(key, resource);
			resourceList.add(resource);
		} else {
			resource = existingResource;
		}
		return resource;
	}
	
	public ModelResource getResource(String key) {
		return resourceMap.get(key);
	}
	
	public List<ModelResource> getResources() {
		return resourceList;
	}
	
	/**
	 * Resets each resource in the order it was first added.
	 */
	public void resetResources() {
		for (ModelResource resource : resourceList) {
			resource.resetResource();
		}
	}
}
