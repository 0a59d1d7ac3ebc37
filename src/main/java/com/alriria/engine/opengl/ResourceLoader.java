/*
 * Turns a TextureResource's filename into a Bitmap and uploads it as an OpenGL texture, storing
 * the bitmap and the generated id back on the resource. loadTexture first tries a storage path
 * from Util.getSDCardDrawablePath. It then tries a drawable in resourcePackageName through the
 * local context, and finally a drawable in the remote context's own package. On low memory classes
 * it swaps in _low files or decodes remote river-fishing textures at half size. Every upload goes
 * through the gl handle, so loadTexture must run on the thread where that GL context is current.
 */
package com.alriria.engine.opengl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class ResourceLoader {
	private static final String LOG_TAG = "ResourceLoader";
	
	private static final String DRAWABLE_TYPE_NAME = "drawable";
	
	private Context context;
	private Context remoteContext;
	private String resourcePackageName;
	private String expansionPackage;
	
	private GL10 gl;
	
	private int[] textures;
	private int currentTextureNumber = 0;
	
	public ResourceLoader(Context context, Context remoteContext, String expansionPackage, GL10 gl, String resourcePackageName) {
		this.resourcePackageName = resourcePackageName;
		this.expansionPackage = expansionPackage;
		this.context = context;
		this.remoteContext = remoteContext;
		this.gl = gl;
	}
	
	public void loadTexture(TextureResource textureResource) {
		Bitmap textureBitmap = textureResource.getTextureBitmap();
		String textureFile = textureResource.getTextureFilename();
		// The memory class drives two separate low-res choices: 20 or less renames the listed rod,
		// lure and sky files, and under 24 downsamples remote river-fishing textures.
		int memoryClass = Util.getMemoryClass(context);
		boolean lowResTexture = false;
		
		// Use low res versions of rod, lure and sky textures on low memory devices
		if (memoryClass <= 20) {
			if (textureFile.endsWith("rod_mod_256x256.png") || textureFile.endsWith("rod_mod_red_256x256.png") 
					|| textureFile.endsWith("rod_mod_black_256x256.png") 
					||textureFile.endsWith("lures.png") || textureFile.endsWith("lures2.png") 
					|| textureFile.endsWith("lures3.png")|| textureFile.endsWith("sky_blue.png") 
					|| textureFile.endsWith("sky_dark.png") || textureFile.endsWith("sky_green.png") 
					|| textureFile.endsWith("sky_night.png") ) {
				// For example rod_mod_256x256.png becomes rod_mod_256x256_low.png. lowResTexture
				// then keeps the remote branch from also downsampling an already reduced file.
				textureFile = getLowResTexture(textureFile);
				lowResTexture = true;
			}
		}
		
		// A bitmap already held by the resource skips every lookup and goes straight to the upload
		// step.
		if (textureBitmap == null && textureFile != null && textureFile.length() > 0) {
			Log.i(LOG_TAG, "Loading Texture Resource");
			try {
				// A non-null path means the file is decoded from storage; otherwise the name is
				// looked up as a drawable resource.
				String textureFilePath = Util.getSDCardDrawablePath(context, textureFile);
				if (textureFilePath != null) {
					textureBitmap = ResourceLoader.loadBitmapResource(context, textureFilePath);
			
				} else {
				
					Log.i(LOG_TAG, "Load Texture Resource");
					// attempt to load texture as local resource
					int resourceId = this.getDrawableResourceId(textureFile);
					// getIdentifier gives 0 for a missing name and getResourceId gives -1 for an
					// empty one, so both fall through to the remote context.
					if (resourceId > 0) {
						Log.i(LOG_TAG, "Loading Resource: " + resourceId);
						textureBitmap = ResourceLoader.loadBitmapResource(context, resourceId);
						textureResource.setTextureBitmap(textureBitmap);
					} else if (remoteContext != null) {
						// attempt to load texture from remote resource - ie. expansion pack resource
						resourceId = getDrawableResourceId(remoteContext, textureFile);
						Log.i(LOG_TAG, "Loading Remote Resource: " + resourceId);
						Log.i(LOG_TAG, "Resource Package: " + resourcePackageName);
						if (resourceId > 0) {
							boolean lowRes = false;
							
							// If memory class is less than 24 use low res textures for the river fishing packages
							if (memoryClass < 24) {
								if (!lowResTexture) {
									if (expansionPackage != null && (expansionPackage.equals("com.alriria.riverfishing") 
											|| expansionPackage.equals("com.alriria.riverfishingfull"))) {
										Log.i(LOG_TAG, "Load Low Res Resource");
										lowRes = true;
									}
								}
							}
							// With lowRes true the decode uses inSampleSize 2, so a 512x512 source
							// arrives as 256x256.
							textureBitmap = ResourceLoader.loadBitmapResource(remoteContext, resourceId, lowRes);
							textureResource.setTextureBitmap(textureBitmap);
						}
					} else {
						Log.i(LOG_TAG, "Remote Context = null");
					}
				}
			} catch (Resources.NotFoundException nfe) {
				// A missing resource only logs; the bitmap stays null and the upload step below is
				// skipped.
				Log.i(LOG_TAG, "Resource Not Found: " + textureFile);
			}
		}
		
		// The id flag stops a second glGenTextures for a resource that is already uploaded;
		// resetResource clears it so the next call uploads again.
		if (textureBitmap != null && !textureResource.isTextureIdSet()) {
			Log.i(LOG_TAG, "Loading Texture: " + textureFile);
			int textureId = loadTexture(textureBitmap);
			textureResource.setTextureId(textureId);
		}
	}
	
	public String getLowResTexture(String textureFile) {
		// The suffix is always .png whatever extension the input had, e.g. lures.png gives
		// lures_low.png.
		String textureFileNoExt = Util.removeFileExtension(textureFile);
		return textureFileNoExt + "_low.png";
	}
	
	private int loadTexture(Bitmap bitmap) {
		// Generates one texture name, binds it, sets nearest minification and linear
		// magnification, and uploads level 0 from the bitmap; the texture is still bound when this
		// returns.
		int[] texture = new int[1];
		gl.glGenTextures(1, texture, 0);
		int textureId = texture[0];
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, 
				GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, 
				GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		return textureId;
	}

	public int getDrawableResourceId(String resourceFilename) {
		return getResourceId(DRAWABLE_TYPE_NAME, resourceFilename);
	}
	
	public int getDrawableResourceId(Context context, String resourceFilename) {
		String packageName = context.getPackageName();
		return getResourceId(context, packageName,DRAWABLE_TYPE_NAME, resourceFilename);
	}
		
	public int getResourceId(String resourceType, String resourceFilename) {
		// Uses the local context but looks in resourcePackageName, which can differ from that
		// context's own package.
		return getResourceId(context, resourcePackageName, resourceType, resourceFilename);
	}
	
	public static int getResourceId(Context context, String packageName, String resourceType, String resourceFilename) {
		Resources res = context.getResources();
		// Path and extension are stripped, so textures/sky_blue.png looks up the drawable named
		// sky_blue.
		String resourceName = Util.removeFilePath(resourceFilename);
		resourceName = Util.removeFileExtension(resourceName);
		// -1 marks an empty name. Callers test resourceId > 0, which also rejects the 0 that
		// getIdentifier returns for an unknown name.
		int resourceId = -1;
		if (resourceName.length() > 0) {
			resourceId = res.getIdentifier(resourceName, resourceType, packageName);
		}
		return resourceId;
	}
	
	static Bitmap loadBitmapResource(Context context, int resourceId) {
		return loadBitmapResource(context, resourceId, false);
	}
	
	static Bitmap loadBitmapResource(Context context, int resourceId, boolean lowRes) {
		Bitmap bitmap;
		// Both branches close the stream in finally, so it is released even if decoding throws;
		// decodeStream returns null for data it cannot decode.
		if (!lowRes) {
			InputStream inputStream = context.getResources().openRawResource(resourceId);
			try {
				bitmap = BitmapFactory.decodeStream(inputStream);
			} finally {
				try {
					inputStream.close();
				} catch(IOException io) {
					io.printStackTrace();
				}
			}
		} else {
			final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// Sample size 2 keeps every second pixel in each dimension, cutting the bitmap's
			// memory to about a quarter.
			bitmapOptions.inSampleSize = 2;
			Log.i(LOG_TAG, "Load Texture Low Res");
			InputStream inputStream = context.getResources().openRawResource(resourceId);
			try {
				bitmap = BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
			} finally {
				try {
					inputStream.close();
				} catch(IOException io) {
					io.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	static Bitmap loadBitmapResource(Context context, String resourceFilename) {
		Log.i(LOG_TAG, "Load Resource File: " + resourceFilename);
		// Decodes straight from a filesystem path; decodeFile returns null if the file is missing
		// or cannot be decoded.
		return BitmapFactory.decodeFile(resourceFilename);
	}
	
}
