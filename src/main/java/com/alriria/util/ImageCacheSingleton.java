/*
 * Keeps one shared map from image name to either a loaded Bitmap or a Placeholder marker.
 * getInstance creates the single instance on first use and seeds placeholders for the names in
 * toBeCachedImages. getImage turns a placeholder into a decoded drawable on first request and
 * returns stored bitmaps afterwards, while addImage lets callers store bitmaps they loaded
 * themselves. clear empties the map, placeholders included.
 */
package com.alriria.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/*
	The Image Cache singleton holds bitmaps so they are loaded once and shared across
	the objects that use them. Images listed in toBeCachedImages are loaded from the
	app's drawables the first time they are requested.
*/
public class ImageCacheSingleton {

	private static final String LOG_TAG = "ImageCacheSingleton";
	private static ImageCacheSingleton imageCacheInstance = null;
	
    /**
     * Values are either Placeholder (known name, not yet loaded) or Bitmap; a missing key means
     * the name is not cached at all.
     */
    private Map<String, Object> imageMap = new HashMap<String, Object>();
    private String[] toBeCachedImages = {"faded_icon_128", "ac_faded_icon_128", "chum_bucket_128", "dogfish_repellent_128" };


    public static ImageCacheSingleton getInstance() {
    	
    	// Creation is not synchronized; the instance is built and seeded on whichever thread first
    	// calls this.
    	if (imageCacheInstance == null) {
    		
    		imageCacheInstance = new ImageCacheSingleton();
    		imageCacheInstance.init();
    	}
    	
    	return imageCacheInstance;
    }

    
    private void init() {
    	
    	for (String imageFile : toBeCachedImages) {
    		
    		imageMap.put(imageFile, new Placeholder());
    	}
    }
    
    
    public Bitmap getImage(String imageFilename, Context context) {
    	
    	Bitmap image = null;
    	
    	// Names that are absent return null rather than being loaded, so only seeded or added
    	// names are served.
    	Object imageObject = imageMap.get(imageFilename);

    	if (imageObject != null) {
    		
    		// A null context leaves the placeholder in place and returns null, so a later call
    		// with a context can still load it.
    		if (imageObject instanceof Placeholder && context != null) {
    			
    			// This cached image has not been loaded yet.
    			Log.i(LOG_TAG, "Load to be cached image: " + imageFilename);
    			Resources resources = context.getResources();
    			int resourceId;
    			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				bitmapOptions.inPurgeable = true;
				bitmapOptions.inInputShareable = true;

    			resourceId = resources.getIdentifier(imageFilename, "drawable", context.getPackageName());
        		if (resourceId >= 0) {

        			try {
        				
        				image = BitmapFactory.decodeResource(resources, resourceId, bitmapOptions);
        			}
        			catch (OutOfMemoryError e) {
        				
        				Log.e(LOG_TAG, "Out of memory loading image cache bitmap", e);
        			}
        		}
    			
        		// On a failed decode the placeholder stays, so the next request tries again.
        		if (image != null) {
        			
        			imageMap.put(imageFilename, image);
        		}
    		}
    		else if (imageObject instanceof Bitmap) {
    			
        		image = (Bitmap) imageObject;
    		}
    	}
    	
    	return image;
    }
    
    
    public void addImage(String imageFilename, Bitmap image) {
    	
    	// Any existing entry blocks the add, including a Placeholder, so seeded names can only be
    	// filled through getImage.
    	if (imageMap.get(imageFilename) == null) {

    		Log.i(LOG_TAG, "Add to Image Cache: " + imageFilename);
    		imageMap.put(imageFilename, image);
    	}
    }
    
    
    public void clear() {
    	
    	// Placeholders are removed too, and init only runs at creation, so the seeded names are no
    	// longer loaded lazily after this.
    	imageMap.clear();
    }
    
    
    
    private class Placeholder {}
}
