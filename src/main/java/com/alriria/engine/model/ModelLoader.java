/*
 * Loads a 3D model either from an app asset or from another package's data, choosing a parser by
 * the file extension and passing the parsed result to a factory that builds a Model against the
 * shared ResourceLibrary. Both entry points open a stream and strip an optional numeric suffix
 * from the extension to use as a rotation preset. They then dispatch to one of the three format
 * loaders, name the model after its path and close the stream. A missing file or an unrecognised
 * extension yields null and a log entry.
 */
package com.alriria.engine.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alriria.engine.imports.collada.ColladaModelFactory;
import com.alriria.engine.imports.collada.ColladaParser;
import com.alriria.engine.imports.collada.model.ColladaModel;
import com.alriria.engine.imports.ref.RefModel;
import com.alriria.engine.imports.ref.RefModelFactory;
import com.alriria.util.Util;
import com.alriria.x3d.X3DModelFactory;
import com.alriria.x3d.X3DParser;
import com.alriria.x3d.model.X3DModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class ModelLoader {
	private static final String LOG_TAG = "ModelLoader";
	
	public static final String REF_EXTENSION = "ref";
	public static final String X3D_EXTENSION = "x3d";
	public static final String COLLADA_EXTENSION = "dae";
	public static final String COLLADA_EXTENSION2 = "dae2";
	
	/**
	 * Returns null when the asset cannot be opened or its extension matches none of the three
	 * formats; the finally block closes the stream whichever loader ran.
	 */
	public static Model loadModelAsset(Context context, ResourceLibrary resourceLibrary, String modelFile) {
		Model model = null;
		
		AssetManager assetManager = context.getAssets();
		try {
			if (assetManager != null) {
			
				InputStream modelInputStream = assetManager.open(modelFile);
				try {
				String extension = Util.getFileExtension(modelFile);
				
				// A number after the three-letter extension selects the rotation preset
				int rotationPreset = 1;
				if (extension.length() > 3) {
					// For example "dae2" gives preset 2, while a non-numeric suffix leaves the
					// preset at 1 and is only logged.
					String extNumber = extension.substring(3);
					if (extNumber != null) {
						try {
							rotationPreset = Integer.parseInt(extNumber);
						} catch (NumberFormatException e) {
							Log.e(LOG_TAG, "Exception Reading rotationPreset", e);
						}
					}
					// Cutting the extension to three characters is what lets "dae2" reach the
					// Collada branch; an extension of three characters or fewer passes through
					// unchanged.
					extension = extension.substring(0, 3);
				}
				if (extension.equals(COLLADA_EXTENSION)) {
					model = loadColladaModel(resourceLibrary, modelInputStream, rotationPreset);
				} else
				if (extension.equals(X3D_EXTENSION)) {
					model = loadX3DModel(resourceLibrary, modelInputStream);
				} else
				if (extension.equals(REF_EXTENSION)){ 
					model = loadRefModel(resourceLibrary, modelInputStream);
				}
				if (model != null) {
					model.setName(modelFile);
				} else {
					Log.e(LOG_TAG, "Invalid Model File: "+modelFile);
				}
				} finally {
					Util.closeQuietly(modelInputStream);
				}
			}
		} catch (IOException e) {
			Log.i(LOG_TAG, "3D Model Not Found: "+modelFile);
		}
		
		return model;
	}
	
	/**
	 * Uses the same dispatch as loadModelAsset, but the stream comes from Util.getRemoteData for
	 * the given package; a null stream is logged as not found and yields null.
	 */
	public static Model loadRemoteModelResource(Context context, String remotePackageName, ResourceLibrary resourceLibrary, String resource) {
		Model model = null;
		
		InputStream modelInputStream = Util.getRemoteData(context, remotePackageName, resource);
		if(modelInputStream != null) {
			try {
			String extension = Util.getFileExtension(resource);
			
			// Defaults to preset 1 when the extension has no numeric suffix, as on the asset path.
			int rotationPreset = 1;
			if (extension.length() > 3) {
				String extNumber = extension.substring(3);
				if (extNumber != null) {
					try {
						rotationPreset = Integer.parseInt(extNumber);
					} catch (NumberFormatException e) {
						Log.e(LOG_TAG, "Exception Reading rotationPreset", e);
					}
				}
				extension = extension.substring(0, 3);
			}
			if (extension.equals(COLLADA_EXTENSION)) {
				model = loadColladaModel(resourceLibrary, modelInputStream, rotationPreset);
			} else
			if (extension.equals(X3D_EXTENSION)) {
				model = loadX3DModel(resourceLibrary, modelInputStream);
			} else
			if (extension.equals(REF_EXTENSION)){ 
				model = loadRefModel(resourceLibrary, modelInputStream);
			}
			if (model != null) {
				model.setName(resource);
			} else {
				Log.e(LOG_TAG, "Invalid Model File: "+resource);
			}
			} finally {
				Util.closeQuietly(modelInputStream);
			}
		} else {
			Log.i(LOG_TAG, "3D Model Not Found: "+resource);
		}
		return model;
	}
	
	/**
	 * X3D takes no rotation preset, so the parsed model goes straight to the factory.
	 */
	public static Model loadX3DModel(ResourceLibrary resourceLibrary, InputStream modelInputStream) {
		X3DModel x3dModel = X3DParser.parse(modelInputStream);
		return X3DModelFactory.buildModel(resourceLibrary, x3dModel);
	}
	
	/**
	 * Forwards the preset from the extension suffix to the Collada factory, the only one of the
	 * three loaders that receives it.
	 */
	public static Model loadColladaModel(ResourceLibrary resourceLibrary, InputStream modelInputStream, int rotationPreset) {
		ColladaModel colladaModel = ColladaParser.parse(modelInputStream);
		return ColladaModelFactory.buildModel(resourceLibrary, colladaModel, rotationPreset);
	}
	
	/**
	 * Reads a single Java-serialized RefModel object from the stream. A read error or an unknown
	 * class is logged and null is returned. The ObjectInputStream is not closed here; the caller
	 * closes the underlying stream.
	 */
	public static Model loadRefModel(ResourceLibrary resourceLibrary, InputStream modelInputStream) {
		Model model = null;
		try {
			ObjectInputStream in = new ObjectInputStream(modelInputStream);
			RefModel refModel = (RefModel) in.readObject();
			model = RefModelFactory.buildModel(resourceLibrary, refModel);
		}
		catch (IOException ex) {
			Log.e(LOG_TAG, "Exception reading REF asset", ex);
		} catch (ClassNotFoundException ex) {
			Log.e(LOG_TAG, "Exception reading REF asset", ex);
		} 
		
		return model;
	}

}
