/*
 * Draws one background bitmap scaled to fill the whole view, cropping the source so the image
 * keeps its aspect ratio. The setters only record which image to use (an app drawable id, a
 * drawable looked up by name, an asset file, a given bitmap, or a drawable from another context's
 * resources) and clear imageBitmap. onDraw then loads the bitmap lazily, computes and caches the
 * source and destination rects, and draws. Loading tries the asset first and falls back to
 * loadBitmap, which retries with stronger downsampling on OutOfMemoryError. recycleBitmap frees
 * the bitmap so the next draw reloads it.
 */
package com.alriria.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.alriria.fishing.Fishing;
import com.alriria.fishing.TitleScreen;

// A View that displays a background image, cropped to fill the view without distortion.
public class ImageBackground extends View {

	private static final String LOG_TAG = "ImageBackground";
	private static final int HI_RES_MIN_WIDTH = 400;
	
    /**
     * Destination and source rects are computed once per loaded bitmap and reused on later draws;
     * onDraw resets both to null whenever it loads a new bitmap.
     */
    private Rect destRect;      // destination for the background image
    private Rect srcRect;       // source of the background image
    /**
     * Null means "load on next draw"; every setter that changes the image source clears it so
     * onDraw reloads.
     */
    private Bitmap imageBitmap;
	private int imageResource;
    /**
     * Used only when both remoteContext and remoteImageFile are non-null; otherwise loadBitmap
     * reads imageResource from the view's own context.
     */
    private Context remoteContext = null;
    private String remoteImageFile = null;
    private boolean isTitleScreen = false;
    private String imageAssetFile = null;
	

    public ImageBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		
        init(context, attrs);
    }


	public ImageBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
		
		init(context, attrs);
    }


	public ImageBackground(Context context) {
        super(context);
		
		init(context, null);
    }
	
	
	// Handle initialization of this ImageBackground.
	private void init(Context context, AttributeSet attrs) {
		
		// Views built in code pass null attrs and start with imageResource 0 until a setter
		// supplies an image.
		if (attrs == null) {
			
			return;
		}
		
		int count = attrs.getAttributeCount();
		
		for (int i=0; i<count; i++) {
			
			// Takes the first attribute named "src"; a non-resource value yields the default 0.
			if (attrs.getAttributeName(i).equals("src")) {

				imageResource = attrs.getAttributeResourceValue(i, 0);
				break;
			}			
		}
	}


	// Remote Image Context allows a remote image to be shown
	public void setRemoteImage(Context imageContext, String imageFilename) {
		
		// Clearing the asset file matters because onDraw tries imageAssetFile before loadBitmap,
		// which would otherwise skip the remote image.
		imageBitmap = null;  // Clear old image bitmap
		remoteContext = imageContext;
		remoteImageFile = imageFilename;
		imageAssetFile = null;
	}
	
	
	/**
	 * Leaves imageBitmap as is, so an already loaded remote image stays on screen until another
	 * setter or recycleBitmap clears it.
	 */
	public void clearRemoteImage() {

		remoteContext = null;
		remoteImageFile = null;
	}
	
	
	public void setTitleScreen(boolean value) {
		
		isTitleScreen = value;
	}
	
	
    public void setImageBitmap(Bitmap bitmap) {

        imageBitmap = bitmap;
        imageAssetFile = null;
    }
    
    
    public void setImageResource(int resourceId) {

    	// Setting the same id while a bitmap is loaded keeps that bitmap, avoiding a needless
    	// reload.
    	if (imageBitmap == null || imageResource != resourceId) {

	        imageResource = resourceId;
	        imageBitmap = null;
	        imageAssetFile = null;
    	}
    }
    
    
    /**
     * Returns true only when path names a drawable in this app's package that differs from the
     * current one or no bitmap is loaded; unknown names (id 0) and null leave everything
     * unchanged.
     */
    public boolean setImageFile(String path) {
    	
    	boolean changed = false;
    	
    	if (path != null) {
    		
        	Context context = getContext();
    		Resources resources = context.getResources();
    		int resourceId = 0;
    		
    		if (resources != null) {
    			
				resourceId = resources.getIdentifier(path, "drawable", context.getPackageName());
    		
				if (resourceId > 0 && (imageBitmap == null || imageResource != resourceId)) {
					
			        imageResource = resourceId;
			        imageBitmap = null;
			        imageAssetFile = null;
			        // Only the file name is cleared; that alone sends loadBitmap to the app's
			        // resources because it needs both remote fields set.
			        remoteImageFile = null;
			        changed = true;
				}
    		}
    	}
    	
    	return changed;
    }
    
    
    public void setImageAsset(String assetFile) {

    	// Background images from assets are only used on API 11+.
        if (Build.VERSION.SDK_INT >= 11) {

            imageResource = 0;
            imageBitmap = null;
        	
            imageAssetFile = assetFile;
        }
    }

    
    @Override
    protected void onDraw(Canvas canvas) {
    	
        super.onDraw(canvas);
        int destWidth = getWidth();
        int destHeight = getHeight();

        // Determine the image to draw and what portion of the image to draw.  We need to crop the
        // image, if its aspect ratio is different than the canvas aspect ratio.  This will allow
        // us to fill the canvas with the image (without distorting it).
    	if (imageBitmap == null) {
    		
    		// Create a bitmap for the background
    		Context context = getContext();

        	Log.i(LOG_TAG, "Load Bitmap");
    		BitmapFactory.Options options = new BitmapFactory.Options();
        	options.inPurgeable = true;
        	options.inInputShareable = true;

        	// Check screen resolution and available memory.
        	if (destWidth < HI_RES_MIN_WIDTH || (!isTitleScreen && Util.getMemoryClass(context) <= 24)) {
        		
        		// (if screen is lo-res or memory is low, just use half sized bitmap)
            	options.inSampleSize = 2;
        	}
        	
        	if (imageAssetFile != null) {
        		
        		Log.i(LOG_TAG, "Load Bitmap Asset");
	        	imageBitmap = BitmapLoader.loadBitmap(imageAssetFile, context, options);
        	}
        	
        	// Reached also when the asset load returned null, so a failed asset falls back to the
        	// resource image.
        	if (imageBitmap == null) {

        		Log.i(LOG_TAG, "Load Bitmap Resource");
        		imageBitmap = loadBitmap(context, options);
        	}

    		// Reset destination and source rects
    		destRect = null;
    		srcRect = null;
    	}
        
 	    if (imageBitmap != null) {

    		if (destRect == null) {
    			
    			destRect = new Rect(0, 0, destWidth, destHeight);
    		}
    		
    		if (srcRect == null) {

    	        // Obtain the image's width and height
	            int imageWidth  = imageBitmap.getWidth();
	            int imageHeight = imageBitmap.getHeight();
	            float imageAspectRatio = (float) imageWidth / (float) imageHeight;

	            // Obtain the canvas (destination) width and height
	            float destAspectRatio = (float) destWidth / (float) destHeight;
	
	            Log.i(LOG_TAG, "Image Width: " + imageWidth + ", Image Height: " + imageHeight + ", Destination Width: " + destWidth + ", Destination Height: " + destHeight);

	            // Image wider than the view: keep full height and trim equal amounts from left and
	            // right. Example: an 800x600 image in a 480x800 view gives ratio 0.6, newWidth
	            // 600*0.6 = 360, widthDiff 440, source rect (220, 0, 580, 600).
	            if (imageAspectRatio > destAspectRatio) {
	            	
	                int newWidth = (int) ((float) imageHeight * destAspectRatio);
	                int widthDiff = imageWidth - newWidth;
	
	                srcRect = new Rect(widthDiff / 2, 0, imageWidth - (widthDiff / 2), imageHeight);
	            }
	            else {
	                // Image taller than the view: keep full width and trim only from the bottom,
	                // so the top of the image stays. Example: a 600x800 image in an 800x480 view
	                // gives newHeight 600/1.667 = 360, source rect (0, 0, 600, 360).
	                int newHeight = (int) ((float) imageWidth / destAspectRatio);
	                int heightDiff = imageHeight - newHeight;
	
	                srcRect = new Rect(0, 0, imageWidth, imageHeight - heightDiff);
	            }
    		}
            
            canvas.drawBitmap(imageBitmap, srcRect, destRect, null);
        }               
    }

  
	/**
	 * Mutates bitmapOptions.inSampleSize on each retry, so onDraw's options object ends up at the
	 * last sample size tried. Returns null if decoding fails at sample size 4 or more.
	 */
	private Bitmap loadBitmap(final Context context, final BitmapFactory.Options bitmapOptions) {
        
		Bitmap bitmap = null;
		
		try {
			if (remoteContext != null && remoteImageFile != null) {
				
				// Create a bitmap from the Remote Image's resources
		        Resources resources = remoteContext.getResources();
		        
		        if (resources != null) {
		        	
					// The drawable is looked up by name in the remote context's own package, not
					// this app's.
					int resourceId = resources.getIdentifier(remoteImageFile, "drawable", remoteContext.getPackageName());
					
					bitmap = BitmapFactory.decodeResource(resources, resourceId, bitmapOptions);
		        }
			}
	        else {
	            // Create a bitmap from the Context's (app's) resources
	            Resources resources = context.getResources();
	
	            if (resources != null) {

	            	Log.i(LOG_TAG, "Decode Bitmap Resource");
	            	bitmap = BitmapFactory.decodeResource(resources, imageResource, bitmapOptions);
	            }
	        }
		}
		catch (OutOfMemoryError e) {

			// Retry with a smaller bitmap
			if (bitmapOptions.inSampleSize < 2) {
				
				bitmapOptions.inSampleSize = 2;
	        	Log.e(LOG_TAG, "Out of memory loading image background bitmap(1):", e);
	        	bitmap = loadBitmap(context, bitmapOptions);
			}
			else if (bitmapOptions.inSampleSize < 4) {
				
				bitmapOptions.inSampleSize = 4;
	        	Log.e(LOG_TAG, "Out of memory loading image background bitmap(2):", e);
	        	bitmap = loadBitmap(context, bitmapOptions);
			}
			else if (context instanceof Activity) {
				
	        	Log.e(LOG_TAG, "Out of memory loading image background bitmap(3):", e);
	        	showOutOfMemoryMessage((Activity) context);
			}
		}
		
		return bitmap;
    }
	
	
	/**
	 * The dialog cannot be cancelled, so the only way out is the Ok button, which records the
	 * event and finishes the activity.
	 */
	private void showOutOfMemoryMessage(final Activity activity) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
        builder.setTitle("Low Memory");
        builder.setCancelable(false);
        builder.setMessage("Your phone does not currently have enough memory to run Big Sport Fishing. " +
        		"Try freeing up some additional memory by restarting your phone, closing any other apps " +
        		"you have running or removing apps you don't use.");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,int id) {

        		// Only Fishing and TitleScreen activities report the event; any other activity
        		// just finishes.
        		if (activity instanceof Fishing) {

        			Fishing fishing = (Fishing) activity;
        			fishing.recordAnalytics("Out of Memory", "ImageBackground", Build.MODEL);
        		}
        		else if (activity instanceof TitleScreen) {
        			
        			TitleScreen titleScreen = (TitleScreen) activity;
        			titleScreen.recordAnalytics("Out of Memory", "ImageBackground", Build.MODEL);
        		}
				
				activity.finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
	}
	
	
	/**
	 * After recycling, imageBitmap is null so the next onDraw loads a fresh bitmap; any Exception
	 * or Error from recycle is logged and swallowed.
	 */
	public void recycleBitmap() {
		
		try {
			if (imageBitmap != null) {
				
				imageBitmap.recycle();
			}
			
			imageBitmap = null;
		}
		catch (Exception e) {
			
			Log.e(LOG_TAG, "Exception recyling bitmap: ", e);
		}
		catch (Error e) {
			
			Log.e(LOG_TAG, "Error recylcing bitmap: ", e);
		}
	}
}
