/*
 * Loads 3D models from the app's own assets and, when a second Context is given, from an expansion
 * package, then indexes them for the renderer. Each model that reaches addModel(String, Model) is
 * appended to one flat ModelList and also stored in a map keyed by asset path or name. Folders
 * become ModelList entries in the same map, and getModel and getModelFolder tell the two kinds
 * apart by type. loadModels runs the whole load in order: the background model, the local asset
 * tree, the remote assets (as an asset tree or through the alternate remote path), the sky texture
 * on the dome, and finally the line model. The dome and water models are remembered as they pass
 * through addModel or addRemoteFishModel, and all models share one ResourceLibrary.
 */
package com.alriria.engine.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alriria.engine.scene.SceneData;
import com.alriria.fishing.ExternalFishModels;
import com.alriria.fishing.levels.Background;
import com.alriria.fishing.levels.Location;
import com.alriria.util.IProgressUpdate;
import com.alriria.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Storage container for models, allows all models to easily loaded and
 * referenced.
 */
public class ModelLibrary {
	public static final String WATER_TEXTURE = "skysea_textures_water_512x512.png";
	public static final String DOME_MODEL = "models/background/dome_basic.ref";
	public static final String WATER_MODEL = "models/background/skysea_water_static.ref";

	public static final String WATER_ANIM_0 = "models/background/skysea_water_anim_0.dae";
	public static final String WATER_ANIM_1 = "models/background/skysea_water_anim_1.dae";
	public static final String WATER_ANIM_2 = "models/background/skysea_water_anim_2.dae";
	public static final String WATER_ANIM_3 = "models/background/skysea_water_anim_3.dae";
	public static final String WATER_ANIM_4 = "models/background/skysea_water_anim_4.dae";
	public static final String WATER_ANIM_5 = "models/background/skysea_water_anim_5.dae";
	public static final String WATER_ANIM_6 = "models/background/skysea_water_anim_6.dae";
	public static final String WATER_ANIM_7 = "models/background/skysea_water_anim_7.dae";
	public static final String WATER_ANIM_8 = "models/background/skysea_water_anim_8.dae";
	public static final String WATER_ANIM_9 = "models/background/skysea_water_anim_9.dae";

	public static final String SKY_TEXTURE = "sky_blue.png";
	public static final String POLE = "models/rod_and_reel/rod/rod.ref";
	public static final String POLE_HANDLE = "models/rod_and_reel/handle/handle.ref";
	
	public static final String FISH1A = "fisha.x3d";
	public static final String FISH1B = "fish.x3d";
	public static final String FISH1C = "fishb.x3d";
	public static final String FISH2A = "fish2a.x3d";
	public static final String FISH2B = "fish2.x3d";
	public static final String FISH2C = "fish2b.x3d";
	public static final String BLUEFIN_TUNA1 = "bluefin_tuna1.x3d";
	public static final String BLUEFIN_TUNA2 = "bluefin_tuna2.x3d";
	public static final String BLUEFIN_TUNA3 = "bluefin_tuna3.x3d";
	public static final String DOGFISH1 = "dogfish1.x3d";
	public static final String DOGFISH2 = "dogfish2.x3d";
	public static final String DOGFISH3 = "dogfish3.x3d";
	public static final String MARLIN1 = "marlin1.x3d";
	public static final String MARLIN2 = "marlin2.x3d";
	public static final String MARLIN3 = "marlin3.x3d";
	public static final String FLOUNDER1 = "flounder1.x3d";
	public static final String FLOUNDER2 = "flounder2.x3d";
	public static final String FLOUNDER3 = "flounder3.x3d";
	public static final String GUPPY1 = "guppy1.x3d";
	public static final String GUPPY2 = "guppy2.x3d";
	public static final String GUPPY3 = "guppy3.x3d";
	public static final String SWORDFISH1 = "swordfish1.x3d";
	public static final String SWORDFISH2 = "swordfish2.x3d";
	public static final String SWORDFISH3 = "swordfish3.x3d";
	public static final String WHITEFISH1 = "whitefish1.x3d";
	public static final String WHITEFISH2 = "whitefish2.x3d";
	public static final String WHITEFISH3 = "whitefish3.x3d";
	

	/**
	 * Folder whose entries are fish model folders; addModelList skips entries here that the
	 * current Location does not use.
	 */
	private static final String FISH_FOLDER = "models/fish";
	private static final String BAIT_FOLDER = "models/bait";
	private static final String BAIT_TEXTURE_IMAGE = "lures.png";

	/**
	 * Flat list of every model registered through addModel(String, Model), in load order; a model
	 * re-registered under an existing key stays here even though the map keeps only the latest.
	 */
	private ModelList modelList = new ModelList();
	/**
	 * Maps a key to either a Model or a ModelList; both kinds share one key space, so a folder and
	 * a model with the same key replace each other.
	 */
	private HashMap<String, Object> modelMap = new HashMap<String, Object>();
	private static final String LOG_TAG = "ModelLibrary";
	private static final String DEFAULT_MODEL_PATH = "models";

	private ResourceLibrary resourceLibrary = new ResourceLibrary();
	private Context context;
	private Context remoteContext;
	private String expansionPackage;
	private String modelPath = DEFAULT_MODEL_PATH;
	private Model backgroundModel;
	private Model domeModel;
	private Model waterModel;
	private SceneData sceneData;
	/**
	 * Model file names required by the scene, built once from sceneData; null when no scene is
	 * given, which turns off scene model loading in addRemoteModelList.
	 */
	private Set<String> sceneModelFiles = null;
	private LineModel lineModel;
	/**
	 * Chooses how remote models are read and is fixed at construction: true loads them by package
	 * name via ModelLoader.loadRemoteModelResource, false reads the remote Context's AssetManager
	 * the same way as local assets.
	 */
	private boolean useAlternateRemoteAssets = false;

	public ModelLibrary(Context context, Context remoteContext,
			String expansionPackage, SceneData sceneData, String modelPath) {
		this.context = context;
		this.remoteContext = remoteContext;
		this.expansionPackage = expansionPackage;
		this.modelPath = modelPath;
		this.sceneData = sceneData;
		if (this.sceneData != null) {
			sceneModelFiles = sceneData.buildModelFileSet();
		}

		useAlternateRemoteAssets = Util.useAlternateRemoteAssets(remoteContext,
				expansionPackage);
	}

	public ModelLibrary(Context context, Context remoteContext,
			String expansionPackage, SceneData sceneData) {
		this(context, remoteContext, expansionPackage, sceneData,
				DEFAULT_MODEL_PATH);
	}

	public void loadModels() {
		loadModels(null);
	}

	public void loadModels(Location location) {
		loadModels(null, location);
	}

	public void loadModels(IProgressUpdate progressUpdate, Location location) {
		Log.i(LOG_TAG, "Add Background Models");
		Util.logMemoryInfo(context);
		// The background model is built from the location and registered under the key
		// "background" before any asset is read.
		backgroundModel = addModel("background", new BackgroundModel(
				resourceLibrary, location));
		Log.i(LOG_TAG, "Background Models Added");
		Util.logMemoryInfo(context);
		AssetManager am = context.getAssets();

		AssetManager remoteAm = null;
		// Progress split: without a remote context the local tree spans 0 to 70; with one, the
		// local tree spans 0 to 30 and the remote assets span 30 to 70. Both cases then report a
		// fixed 80 below.
		int outMinProgress = 70;
		int outMaxProgress = 70;

		if (remoteContext != null) {
			remoteAm = remoteContext.getAssets();
			outMinProgress = 30;
		}

		if (am != null) {
			addModelList(location, am, modelPath, progressUpdate, 0,
					outMinProgress);
		}

		if (remoteContext != null) {
			if (useAlternateRemoteAssets) {
				addRemoteModelList(location, remoteContext, expansionPackage,
						modelPath, progressUpdate, outMinProgress,
						outMaxProgress);

			} else {
				if (remoteAm != null) {
					addModelList(location, remoteAm, modelPath,
							progressUpdate, outMinProgress, outMaxProgress);
				}
			}
		}
		// The sky texture is applied after the asset walks because domeModel is set only once
		// DOME_MODEL has been loaded; with no location, no background, no dome or an empty sky
		// name, the dome keeps its current texture.
		Background background = (location != null) ? location.getBackground() : null;
		if (background != null) {
			if (domeModel != null) {
				String textureName = background.getSky();
				if (textureName != null && textureName.length() > 0) {
					domeModel.setTexture(resourceLibrary, textureName);
				}
			}
		}

		if (progressUpdate != null) {
			progressUpdate.onUpdateProgress(80);
		}

		// The line model is created in code rather than loaded, and is registered last, so it sits
		// at the end of the flat list.
		lineModel = (LineModel) addModel("LineModel", new LineModel());
	}

	public Context getContext() {
		return context;
	}

	public Context getRemoteContext() {
		return remoteContext;
	}

	/**
	 * Uses the file path itself as the lookup key.
	 */
	public Model addModel(String modelName) {
		return addModel(modelName, modelName);
	}

	/**
	 * Looks in local assets first and falls back to the remote context only when that returns
	 * null, using the same remote mode as loadModels; returns null if neither source finds the
	 * file.
	 */
	public Model addModel(String modelFile, String modelName) {
		Log.i(LOG_TAG, "addModel File: " + modelFile + ", Key: " + modelName);

		Model model = ModelLoader.loadModelAsset(context, resourceLibrary,
				modelFile);
		if (model == null) {
			if (remoteContext != null) {
				if (useAlternateRemoteAssets) {
					model = ModelLoader.loadRemoteModelResource(remoteContext,
							expansionPackage, resourceLibrary, modelFile);
				} else {
					model = ModelLoader.loadModelAsset(remoteContext,
							resourceLibrary, modelFile);
				}
			}
		}

		// check to see if this is a special model
		if (modelFile.equals(DOME_MODEL)) {
			// set dome model variable for future reference
			// (used when changing sky texture)
			domeModel = model;
		} else if (modelFile.equals(WATER_MODEL)) {
			// set water model variable for future reference
			waterModel = model;
		}

		// The dome and water fields are assigned before this check, so a failed load leaves them
		// null; only a non-null model is added to the list and map.
		if (model != null) {
			model = addModel(modelName, model);
		}
		return model;
	}

	/**
	 * Appends to the flat list and stores under key; an existing entry with the same key is
	 * replaced in the map, while the older model stays in the flat list.
	 */
	public Model addModel(String key, Model model) {
		Log.i(LOG_TAG, "addModel Name: " + key);
		modelList.addModel(model);
		modelMap.put(key, model);
		return model;
	}

	/**
	 * Names the list after key and stores it in the map; its models are not added to the flat list
	 * here. Intermediate models are added, in two passes, only when Util.getMemoryClass reports
	 * more than 16, so 3 models become 5 and then 9.
	 */
	public ModelList addModelList(String key, ModelList newModelList,
			boolean addIntermediate) {
		Log.i(LOG_TAG, "addModelList: " + key + ", " + addIntermediate);
		newModelList.setListName(key);
		if (addIntermediate) {
			int memoryClass = Util.getMemoryClass(context);
			if (memoryClass > 16) {
				Log.i(LOG_TAG,"Add Intermediate Models");
				addIntermediateModels(newModelList);
				addIntermediateModels(newModelList);
			} else {
				Log.i(LOG_TAG,"Skip Intermediate Models");
			}
		}
		modelMap.put(key, newModelList);
		return newModelList;
	}

	/**
	 * Inserts one blended model between each neighbouring pair and keeps the originals in order:
	 * [A, B, C] becomes [A, AB, B, BC, C], so n models become 2n - 1. Lists with fewer than two
	 * models are left alone, and the new models go only into this list, not into the library's
	 * flat list or map.
	 */
	public void addIntermediateModels(ModelList newModelList) {
		if (newModelList.size() < 2) {
			return;
		}
		List<Model> modelList = newModelList.getModelList();
		List<Model> addModelList = new ArrayList<Model>();
		Model priorModel = null;

		for (Model model : modelList) {
			if (priorModel != null) {
				Model newModel = new Model(priorModel, true);
				// create intermediate vertex data between model 1 and model 2
				newModel.merge(model);
				addModelList.add(priorModel);
				addModelList.add(newModel);
			}

			priorModel = model;
		}
		// The last model has no successor inside the loop, so it is appended after the loop.
		addModelList.add(priorModel);
		newModelList.setModelList(addModelList);
	}

	public ModelList addModelList(Location location, AssetManager am,
			String rootFolder) {
		return addModelList(location, am, rootFolder, null, 0, 0);
	}

	public ModelList addModelList(Location location, AssetManager am,
			String rootFolder, IProgressUpdate progressUpdate, int minProgress,
			int maxProgress) {
		return addModelList(location, am, rootFolder, progressUpdate,
				minProgress, maxProgress, false);
	}

	/**
	 * Walks an asset folder recursively: entries without a file extension are treated as
	 * subfolders, and all others are loaded with addModel under their full path. Files directly
	 * inside rootFolder form a ModelList that is stored under rootFolder when non-empty; the
	 * method returns null, so callers read the folder back with getModelFolder.
	 */
	public ModelList addModelList(Location location, AssetManager am,
			String rootFolder, IProgressUpdate progressUpdate, int minProgress,
			int maxProgress, boolean addIntermediate) {
		int progress = minProgress;
		int progressTotal = maxProgress - minProgress;

		Log.i(LOG_TAG, "Add Model List: " + rootFolder);
		ModelList newModelList = new ModelList();
		try {
			String[] results = am.list(rootFolder);
			int progressAmount = 0;
			if (results.length > 0) {
				// Each entry gets an equal integer share of the range: a range of 30 over 4
				// entries gives 7 each, so progress ends at 28 rather than 30. A subfolder's
				// recursion reports within its own 7-wide slice.
				progressAmount = progressTotal / results.length;
			}
			for (String modelFile : results) {
				String fileExtension = Util.getFileExtension(modelFile);
				String newFilePath = modelFile;
				// Inside the fish folder, entries the location does not use are skipped except
				// "guppy", and with no location nothing is skipped; skipped entries still advance
				// progress.
				if (rootFolder.equals(FISH_FOLDER)
						&& (location != null && location.usesFishModel(modelFile) == false)
						&& (!modelFile.equals("guppy"))) {
					if ((location.usesFishModel(modelFile) == false)
							&&(!modelFile.equals("guppy"))) {
						Log.i(LOG_TAG, "Skip Model: " + modelFile);
					} else {
						addIntermediate = true;
					}
				} else {
					// An empty rootFolder lists the asset root, so no separator is prepended.
					if (rootFolder.length() > 0) {
						newFilePath = rootFolder + "/" + newFilePath;
					}
					Log.i(LOG_TAG, "Asset Name: " + newFilePath);

					if (Util.isEmpty(fileExtension)) {
						// The addIntermediate flag is passed down, so a parent's choice also
						// reaches nested folders.
						addModelList(location, am, newFilePath, progressUpdate,
								progress, progress + progressAmount,
								addIntermediate);
					} else {
						Log.i(LOG_TAG, "Load Model: " + newFilePath);
						Model model = addModel(newFilePath);
						if (model != null) {
							newModelList.addModel(model);
						}
					}
				}

				progress += progressAmount;
				if (progressUpdate != null) {
					progressUpdate.onUpdateProgress(progress);
				}
			}

			// A folder with no model files of its own, such as one holding only subfolders, is not
			// stored. The rod folder always requests intermediate models, which still depend on
			// the memory check.
			if (!newModelList.isEmpty() && rootFolder.length() > 0) {
				if (rootFolder.equals("models/rod_and_reel/rod")) {
					addIntermediate = true; // add intermediate models for rod
				}
				addModelList(rootFolder, newModelList, addIntermediate);
			}

		} catch (IOException e) {

			// A listing failure is logged and ends this folder's walk; models already loaded stay
			// registered.
			Log.e(LOG_TAG, "Exception loading model list: ", e);
		}

		return null;
	}

	public ModelList addRemoteModelList(Location location,
			Context remoteContext, String remotePackageName, String rootFolder,
			IProgressUpdate progressUpdate, int minProgress, int maxProgress) {
		return addRemoteModelList(location, remoteContext, remotePackageName,
				rootFolder, progressUpdate, minProgress, maxProgress, false);

	}

	/**
	 * Loads from the expansion package instead of walking assets: first each fish name that
	 * ExternalFishModels reports for the package, then every scene model file. The returned list
	 * stays empty, because fish lists are stored in the map by addRemoteFishModelList and scene
	 * models are stored through addModel.
	 */
	public ModelList addRemoteModelList(Location location,
			Context remoteContext, String remotePackageName, String rootFolder,
			IProgressUpdate progressUpdate, int minProgress, int maxProgress,
			boolean addIntermediate) {

		Log.i(LOG_TAG, "Add Remote Model List: " + rootFolder);
		ModelList newModelList = new ModelList();
		try {
			int progress = minProgress;
			int progressTotal = maxProgress - minProgress;

			List<String> fishModelList = ExternalFishModels
					.getExternalFishModelList(remoteContext, remotePackageName);
			if (fishModelList != null) {
				int size = fishModelList.size();
				int progressAmount = 0;
				if (size > 0) {
					progressAmount = progressTotal / size;
				}
				for (String modelFile : fishModelList) {
					// Uses the same filter as the local fish folder, except that skipped fish do
					// not advance progress, so the reported value can stop short of maxProgress.
					if ((location != null && location.usesFishModel(modelFile) == false)
							&& (!modelFile.equals("guppy"))) {
						Log.i(LOG_TAG, "Skip Model: " + modelFile);
						continue;
					}

					addRemoteFishModelList(location, modelFile, rootFolder
							+ "/fish",addIntermediate);

					progress += progressAmount;
					if (progressUpdate != null) {
						progressUpdate.onUpdateProgress(progress);
					}
				}
			}

			// load scene models from the expansion package
			if (sceneModelFiles != null) {
				String modelFile = null;
				for (String sceneModelFile : sceneModelFiles) {
					// The result of Util.replaceFileExtension with "ref", lowercased, serves as
					// both the resource name and the map key.
					modelFile = Util.replaceFileExtension(sceneModelFile,
							"ref").toLowerCase();
					Log.i(LOG_TAG, "Load Scene Model: " + modelFile);
					// This path never sets domeModel or waterModel, since it calls
					// addModel(String, Model), which does no special-model check.
					if (modelFile.equals("skysea_water_static.ref")) {
						continue;
					}
					Model model = ModelLoader.loadRemoteModelResource(
							remoteContext, expansionPackage, resourceLibrary,
							modelFile);

					if (null != model) {
						Log.i(LOG_TAG, "Add Model: " + modelFile);
						addModel(modelFile, model);
					}
				}
			}

		} catch (IOException e) {

			Log.e(LOG_TAG, "Exception loading remote model list: ", e);
		}

		return newModelList;
	}

	/**
	 * Tries three variants per fish, named base plus 1 to 3 with a .ref extension: base "marlin"
	 * under "models/fish" looks up "marlin1.ref" and registers it as
	 * "models/fish/marlin/marlin1.ref". Missing variants are skipped, and the list is stored under
	 * rootFolder/base even when empty, with no intermediate models.
	 */
	public ModelList addRemoteFishModelList(Location location,
			String baseModelFile, String rootFolder, boolean addIntermediate) {
		Log.i(LOG_TAG, "Add Remote Fish Model List: " + baseModelFile + ", "
				+ rootFolder+", "+addIntermediate);
		ModelList newModelList = new ModelList();

		newModelList.setListName(rootFolder + "/" + baseModelFile);
		for (int count = 1; count <= 3; count++) {
			String modelFile = baseModelFile + count + "." + "ref";
			String modelPath = baseModelFile + "/" + modelFile;

			if (rootFolder.length() > 0) {
				modelPath = rootFolder + "/" + modelPath;
			}
			Log.i(LOG_TAG, "Load Model: " + modelPath);
			// Only the bare file name is looked up in the package; the full path serves as the map
			// key.
			Model model = addRemoteFishModel(modelFile, modelPath);
			if (model != null) {
				Log.i(LOG_TAG, "Add Model: " + modelPath);
				newModelList.addModel(model);
			}
		}

		if (!newModelList.isEmpty() && (rootFolder.length() > 0)) {
			if (rootFolder.equals("models/rod_and_reel/rod")) {
				addIntermediate = true;
			}
		} 

		modelMap.put(rootFolder + "/" + baseModelFile, newModelList);
		return newModelList;
	}

	/**
	 * Loads file from the expansion package regardless of useAlternateRemoteAssets, checks
	 * modelPath against the dome and water paths, and registers the model under modelPath.
	 */
	public Model addRemoteFishModel(String file, String modelPath) {
		Log.i(LOG_TAG, "Add Remote Fish Model: " + file + ", " + modelPath);
		
		Model model = ModelLoader.loadRemoteModelResource(remoteContext,
				expansionPackage, resourceLibrary, file);
		// check to see if this is a special model
		if (null != model) {
			if (modelPath.equals(DOME_MODEL)) {
				// set dome model variable for future reference
				// (used when changing sky texture)
				domeModel = model;
			} else if (modelPath.equals(WATER_MODEL)) {
				// set water model variable for future reference
				waterModel = model;
			}
		}

		if (null == model) {
			return null;
		} else {
			Log.i(LOG_TAG, "Add Model");
			return addModel(modelPath, model);
		}
	}

	/**
	 * Returns whatever is stored under the key, whether a Model or a ModelList, or null.
	 */
	public Object get(String modelName) {
		return modelMap.get(modelName);
	}

	/**
	 * Returns a new Model constructed from the stored one rather than the registered instance;
	 * null if the key is missing or holds a ModelList.
	 */
	public Model getModel(String modelName) {
		Model model = null;

		Object object = modelMap.get(modelName);
		if ((object != null) && (object instanceof Model)) {
			model = (Model) object;
			model = new Model(model);
		}

		return model;
	}

	/**
	 * Returns the stored list itself, or null if the key is missing or holds a single Model.
	 */
	public ModelList getModelFolder(String folderName) {
		ModelList modelList = null;

		Object object = modelMap.get(folderName);
		if ((object != null) && (object instanceof ModelList)) {
			modelList = (ModelList) object;
		}

		return modelList;
	}

	/**
	 * Unlike getModel, returns the registered instance itself, the same object held in the flat
	 * list.
	 */
	public Model getOriginalModel(String modelName) {
		Model model = null;
		Object object = modelMap.get(modelName);
		if ((object != null) && (object instanceof Model)) {
			model = (Model) object;
		}

		return model;
	}

	public Model getBackgroundModel() {
		return backgroundModel;
	}

	public Model getDomeModel() {
		return domeModel;
	}

	public Model getWaterModel() {
		return waterModel;
	}

	public LineModel getLineModel() {
		return lineModel;
	}

	public ModelList getModelList() {
		return modelList;
	}

	/**
	 * Resets the shared resource library, then clears resources for each model in the flat list;
	 * intermediate models live only inside folder lists and are not visited here.
	 */
	public void clearModelResources() {
		resourceLibrary.resetResources();
		modelList.clearModelResources();
	}

	public ResourceLibrary getResourceLibrary() {
		return resourceLibrary;
	}

}
