package com.alriria.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The static face of ImageCacheSingleton, under the name its callers use.
 */
public class ImageCache {

	public static Bitmap getImage(String imageFilename, Context context) {
		return ImageCacheSingleton.getInstance().getImage(imageFilename, context);
	}
}
