/*
 * Base for animation controllers that keeps a model library and a scene. It reads the library's
 * context and remote context once at construction and exposes them to subclasses, along with model
 * lookup by name, which returns null when there is no library.
 */
package com.alriria.engine.animation;

import android.content.Context;

import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.scenegraph.Scene;

public class GameController extends AnimationController {

	private ModelLibrary modelLibrary;
	private Scene scene;

	private Context context;
	private Context remoteContext;

	public GameController(ModelLibrary modelLibrary, Scene scene) {
		this.modelLibrary = modelLibrary;
		this.scene = scene;
		context = modelLibrary.getContext();
		remoteContext = modelLibrary.getRemoteContext();
	}

	protected ModelLibrary getModelLibrary() {
		return this.modelLibrary;
	}

	protected Model getModel(String name) {
		return modelLibrary != null ? modelLibrary.getModel(name) : null;
	}

	protected Scene getScene() {
		return this.scene;
	}

	public Context getContext() {
		return context;
	}

	public Context getRemoteContext() {
		return remoteContext;
	}
}
