package com.alriria.util;

import android.graphics.Bitmap;

/**
 * Receives an image fetched by Util.getRemoteImage, on the thread of the handler given there.
 */
public interface ImageUpdateInterface {

	/**
	 * image is null when the data fetched was not an image.
	 */
	public void onImageUpdate(String imageUrl, Bitmap image);
}
