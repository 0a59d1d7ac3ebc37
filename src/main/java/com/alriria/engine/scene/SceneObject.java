/*
 * Keeps a tree of scene nodes whose child and transform lists change through queued add and remove
 * requests, which take effect only when triggerUpdate runs. The synchronized add and remove
 * methods edit the pending lists and the request queues. triggerUpdate drains the queues into the
 * live lists and then recurses. update walks only the live lists, transforms before children, so a
 * node added since the last trigger is not updated yet. The pending lists already show the layout
 * the next trigger will produce.
 */
package com.alriria.engine.scene;

import android.util.Log;

import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public abstract class SceneObject {
	private static final String LOG_TAG = "SceneObject";
	
	private volatile boolean hidden = false;
	private String name;
	/**
	 * Live children, changed only by updateChildList; update and triggerUpdate iterate this list.
	 */
	private ArrayList<SceneObject> childList = new ArrayList<SceneObject>();
	private ArrayList<SceneTransformation> transformList = new ArrayList<SceneTransformation>();
	
	/**
	 * Pending children, changed as soon as add or remove is called, so it already includes queued
	 * requests; buildModelFileSet walks this list rather than the live one.
	 */
	private ArrayList<SceneObject> newChildList = new ArrayList<SceneObject>();
	private ArrayList<SceneTransformation> newTransformList = new ArrayList<SceneTransformation>();
	
	/**
	 * FIFO of requests with state 1 for add and 2 for remove; because order is kept, an add
	 * followed by a remove of the same child cancels out when drained.
	 */
	private Queue<SceneObjectUpdater> childrenToUpdate = new LinkedList<SceneObjectUpdater>();
	private Queue<SceneObjectUpdater> transformsToUpdate = new LinkedList<SceneObjectUpdater>();
	
	public SceneObject(String name) {
		this.name = name;
		
	}
	
	/**
	 * Copies only the name; the copy starts with no children and no transforms.
	 */
	public SceneObject(SceneObject copyObject) {
		this.name = copyObject.name;
		
	}
	
	public abstract SceneObject copy();
	
	public void update() {
		for(SceneTransformation transform : transformList) {
			transform.update();
		}
		for(SceneObject child : childList) {
			child.update();
		}
	}
	
	public void triggerUpdate() {
		// Update the lists
		updateChildList();
		// Queued changes are applied before the loops below, so a child added since the last pass
		// is triggered in this same pass.
		updateTransformList();
		
		// Trigger update for the object and all the children
		for(SceneTransformation transform : transformList) {
			transform.triggerUpdate();
		}
		for(SceneObject child : childList) {
			child.triggerUpdate();
		}
	}
	
	public synchronized void addChild(SceneObject child) {
		newChildList.add(child);
		childrenToUpdate.add(new SceneObjectUpdater(child, 1));
		
	}
	
	public synchronized void removeChild(SceneObject child) {
		newChildList.remove(child);
		childrenToUpdate.add(new SceneObjectUpdater(child, 2));
	}
	
	public synchronized void removeAllChildren() {
		// Iterate over a copy, removeChild modifies newChildList
		for(SceneObject child : new ArrayList<SceneObject>(newChildList)) {
			removeChild(child);
		}
		for(SceneObject child : childList) {
			removeChild(child);
		}
	}
	
	private synchronized void updateChildList() {
		while(!childrenToUpdate.isEmpty()) {
			SceneObjectUpdater object = childrenToUpdate.remove();
			// Adding the same child twice puts it in the live list twice; each removal request
			// takes out one occurrence.
			if(object.updateState == 1) {
				Log.i(LOG_TAG, "Add Object: " + object.objectToUpdate.getName());
				childList.add(object.objectToUpdate);
				
			} else if(object.updateState == 2) {
				childList.remove(object.objectToUpdate);
				
			}
		}
	}
	
	public synchronized void addTransform(SceneTransformation transform) {
		newTransformList.add(transform);
		transformsToUpdate.add(new SceneObjectUpdater(transform, 1));
	}
	
	public synchronized void removeTransform(SceneTransformation transform) {
		newTransformList.remove(transform);
		transformsToUpdate.add(new SceneObjectUpdater(transform, 2));
	}
	
	public synchronized void removeAllTransforms() {
		// Iterate over a copy, removeTransform modifies newTransformList
		for(SceneTransformation transform : new ArrayList<SceneTransformation>(newTransformList)) {
			removeTransform(transform);
		}
		for(SceneTransformation transform : transformList) {
			removeTransform(transform);
		}
	}
	
	private synchronized void updateTransformList() {
		while(!transformsToUpdate.isEmpty()) {
			SceneObjectUpdater object = transformsToUpdate.remove();
			if(object.objectToUpdate instanceof SceneTransformation) {
				SceneTransformation transform = (SceneTransformation) object.objectToUpdate;
				if(object.updateState == 1) {
					transformList.add(transform);
				} else if(object.updateState == 2) {
					transformList.remove(transform);
				}
			}
		}
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String toString() {
		return name;
	}
	
	/**
	 * Returns the live list itself, not a copy.
	 */
	public List<SceneObject> getChildList() {
		return childList;
	}
	
	public List<SceneObject> getNewChildList() {
		return newChildList;
	}
	
	public Model buildObjectModel(ModelLibrary modelLibrary) {
		Model objectModel = new Model();
		
		
		
		return objectModel;
	}
	
	public void buildModelFileSet(Set<String> modelFileSet) {
		Log.i(LOG_TAG, "buildModelFileSet - SceneObject: " + this.name);

		for(SceneObject child : newChildList) {
			child.buildModelFileSet(modelFileSet);
		}
	}
}
