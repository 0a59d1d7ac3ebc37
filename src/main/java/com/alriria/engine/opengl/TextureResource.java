/*
 * Holds a texture's filename (stored as the ModelResource name), its decoded Bitmap and its GL id.
 * textureIdSet tells ResourceLoader whether an upload already happened. Rod textures are
 * recognised once, in the constructor, by filename suffix, and changeRodTextureFilename replaces
 * only the part from rod_mod_ onward.
 */
package com.alriria.engine.opengl;

import android.graphics.Bitmap;

import com.alriria.engine.model.ModelResource;

public class TextureResource extends ModelResource {
	
	/**
	 * Stays -1 until setTextureId; resetResource returns the id, the flag and the bitmap to this
	 * starting state so a reload uploads again.
	 */
	private int textureId = -1;
	private Bitmap textureBitmap;
	private boolean textureIdSet = false;
	private boolean isRodTexture = false;
	
	public TextureResource(String textureFilename) {
		super(textureFilename);
		if (textureFilename.endsWith("rod_mod_256x256.png") || textureFilename.endsWith("rod_mod_red_256x256.png") 
				|| textureFilename.endsWith("rod_mod_black_256x256.png")
				|| textureFilename.endsWith("rod_mod_256x256_low.png") || textureFilename.endsWith("rod_mod_red_256x256_low.png") 
				|| textureFilename.endsWith("rod_mod_black_256x256_low.png")) {
			isRodTexture = true;
		}
	}
	
	public int getTextureId() {
		return textureId;
	}
	
	public void setTextureId(int textureId) {
		this.textureId = textureId;
		textureIdSet = true;
	}
	
	public boolean isTextureIdSet() {
		return textureIdSet;
	}
	
	public Bitmap getTextureBitmap() {
		return textureBitmap;
	}
	
	public void setTextureBitmap(Bitmap textureBitmap) {
		this.textureBitmap = textureBitmap;
	}
	
	public String getTextureFilename() {
		return getResourceName();
	}

	@Override
	public void resetResource() {
		textureId = -1;
		textureIdSet = false;
		textureBitmap = null;
	}
	
	public boolean isRodTexture() {
		return isRodTexture;
	}
	
	public void changeRodTextureFilename(String newRodTexture) {
		String textureFilename = getTextureFilename();
		
		// Keeps everything before the first rod_mod_, so models/rod_mod_256x256.png with
		// rod_mod_red_256x256.png gives models/rod_mod_red_256x256.png. Call it only when
		// isRodTexture is true, because a name without rod_mod_ gives -1 and substring throws.
		// isRodTexture is not recomputed.
		int pos = textureFilename.indexOf("rod_mod_");
		textureFilename = textureFilename.substring(0,pos);
		textureFilename += newRodTexture;
		setResourceName(textureFilename);
	}
}
