/*
 * Holds an ordered list of Model objects and runs bulk operations over them, loading and clearing
 * their resources and drawing and updating them in list order. Most methods synchronize on the
 * instance, but size, isEmpty, isModelInList and the getters and setters do not, and the list
 * field is public. Membership checks rely on List.indexOf and List.remove, so they go by
 * Model.equals.
 */
package com.alriria.engine.model;

import com.alriria.engine.opengl.ResourceLoader;
import com.alriria.engine.scenegraph.Renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for a list of models.
 */
public class ModelList {
	private String listName;
	/**
	 * Public, and returned or replaced as-is by the accessors below, so callers share the same
	 * list object.
	 */
	public List<Model> modelList = new ArrayList<Model>();

	public ModelList() {

	}

	public ModelList(String listName) {
		this.listName = listName;
	}

	public List<Model> getModelList() {
		return modelList;
	}

	/**
	 * Replaces the list reference, so later additions go into the passed list.
	 */
	public void setModelList(List<Model> modelList) {
		this.modelList = modelList;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public String getListName() {
		return listName;
	}

	/**
	 * Null is ignored but still returned.
	 */
	public synchronized Model addModel(Model model) {
		if (model != null) {
			modelList.add(model);
		}
		return model;
	}

	/**
	 * Adds the model only if no equal model is present; the indexOf scan makes this linear in list
	 * size.
	 */
	public synchronized Model addUniqueModel(Model model) {
		if (model != null) {
			int index = modelList.indexOf(model);
			if (index < 0) {
				modelList.add(model);
			}
		}
		return model;
	}

	/**
	 * Locks only this list and not the source; duplicates are kept.
	 */
	public synchronized void addModels(ModelList list) {
		for (Model model : list.modelList) {
			modelList.add(model);
		}
	}

	public synchronized void addUniqueModels(ModelList list) {
		for (Model model : list.modelList) {
			int index = modelList.indexOf(model);
			if (index < 0) {
				modelList.add(model);
			}
		}
	}

	public synchronized boolean removeModel(Model model) {
		return (modelList.remove(model));
	}

	/**
	 * Removes each model of list that it can find; returns false if any was absent, but the others
	 * are still removed.
	 */
	public synchronized boolean removeModels(ModelList list) {
		boolean result = true;

		for (Model model : list.modelList) {
			if (!modelList.remove(model)) {
				result = false;
			}
		}

		return result;
	}

	public synchronized void removeAllModels() {
		modelList.clear();
	}

	public boolean isModelInList(Model model) {
		int index = modelList.indexOf(model);
		return (index >= 0);
	}

	public synchronized Model getFirstModel() {
		if (modelList.size() > 0) {
			return modelList.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Returns null when model is absent or is the last entry.
	 */
	public synchronized Model getNextModel(Model model) {
		Model nextModel = null;

		int index = modelList.indexOf(model);
		if ((index >= 0) && (index < modelList.size() - 1)) {
			nextModel = modelList.get(index + 1);
		}

		return nextModel;
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to size - 1, as List.get does.
	 */
	public synchronized Model getModel(int index) {
		return modelList.get(index);
	}

	public int size() {
		return modelList.size();
	}

	public boolean isEmpty() {
		return (modelList.size() <= 0);
	}

	/**
	 * Loads all resources for models added to this list.
	 */
	public synchronized void loadModelResources(ResourceLoader resourceLoader) {
		for (Model model : modelList) {
			model.loadResources(resourceLoader);
		}
	}

	/**
	 * Clears all resources for models in this list.
	 */
	public synchronized void clearModelResources() {
		for (Model model : modelList) {
			model.clearResources();
		}
	}

	/**
	 * Clears all models from this list.
	 */
	public synchronized void clear() {
		modelList.clear();
	}

	/**
	 * Draw all models added to list.
	 */
	public synchronized void drawModels(Renderer renderer) {

		for (Model model : modelList) {
			model.draw(renderer);
		}
	}

	/**
	 * Run update code for all models added to list.
	 */
	public synchronized void updateModels() {

		for (Model model : modelList) {
			model.updateModel();
		}
	}
}
