/*
 * Loads bitmap images from the app's assets and keeps weak references to them by asset name, so a
 * repeat request returns the same bitmap while something else still holds it. loadBitmap goes
 * through the shared instance's getBitmap, which checks the cache and otherwise calls
 * loadBitmapAsset. loadBitmapAsset calls decodeAssetBitmap and, on OutOfMemoryError, retries with
 * a larger sample size. If sample size 4 still runs out of memory and the context is an Activity,
 * a dialog is shown whose button finishes that activity, and the caller receives null.
 */
package com.alriria.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.alriria.fishing.Fishing;
import com.alriria.fishing.TitleScreen;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to manage the loading of asset bitmap images.
 * When a large image runs out of memory it retries with a larger sample size.
 *
 */
public class BitmapLoader {

  private static final String LOG_TAG = "BitmapLoader";

  /**
   * The one instance whose cache every loadBitmap call shares.
   */
  private static BitmapLoader bitmapLoaderInstance;

  /**
   * Keyed by asset name only, not by the options, so a cache hit returns the stored bitmap
   * whatever sample size the new call asks for. Weak references let the garbage collector reclaim
   * bitmaps nothing else holds.
   */
  private Map<String, WeakReference<Bitmap>> bitmapCache;

  /**
   * Creates the shared instance on the first call; the null check has no locking.
   */
  public static BitmapLoader getInstance() {
    if(bitmapLoaderInstance == null) {
      bitmapLoaderInstance = new BitmapLoader();
    }

    return bitmapLoaderInstance;
  }

  public BitmapLoader() {
    bitmapCache = new HashMap<String, WeakReference<Bitmap>>();
  }

  public static Bitmap loadBitmap(String imageName, Context context, BitmapFactory.Options options) {
    return BitmapLoader.getInstance().getBitmap(imageName, context, options);
  }

  /**
   * Retries in steps. A failure with inSampleSize 0 or 1 sets it to 2 and recurses, a failure at 2
   * or 3 sets it to 4 and recurses, and a failure at 4 or more stops. The retries write into the
   * caller's options object, so afterwards its inSampleSize reads 2 or 4. Returns null whenever
   * decoding fails.
   */
  private static Bitmap loadBitmapAsset(String imageName, Context context, BitmapFactory.Options options) {
    Bitmap bitmap = null;

    try {
      bitmap = decodeAssetBitmap(imageName, context, options);
    } catch(OutOfMemoryError ex) {
      if(options.inSampleSize < 2) {
        //Try again using the following options.
        options.inSampleSize = 2;
        Log.e(LOG_TAG, "Out of memory loading large image bitmap(1):", ex);

        bitmap = loadBitmapAsset(imageName, context, options);
      }
      else if(options.inSampleSize < 4) {
        //Try again using the following options.
        options.inSampleSize = 4;
        Log.e(LOG_TAG, "Out of memory loading large image bitmap(2):", ex);

        bitmap = loadBitmapAsset(imageName, context, options);
      }
      else {
        // Only an Activity can host the dialog; for any other context the failure just yields null
        // with no message.
        if(context instanceof Activity) {
          Log.e(LOG_TAG, "Out of memory loading large image bitmap(3):", ex);

          showOutOfMemoryMessage((Activity)context);
        }
      }
    }

    return bitmap;
  }

  /**
   * Returns null if the resources or asset manager are missing or the asset cannot be opened or
   * read. OutOfMemoryError is not caught here, so it reaches loadBitmapAsset.
   */
  private static Bitmap decodeAssetBitmap(String imageName, Context context, BitmapFactory.Options options) {
    Log.i(LOG_TAG, "Decode Asset Bitmap: " + imageName + " Sample Size: " + options.inSampleSize);


    Resources res = context.getResources();

    if(res != null) {
      AssetManager assetMgr = res.getAssets();
      if(assetMgr != null) {
        InputStream bitmapAssetInputStream = null;
        try {

          bitmapAssetInputStream = new BufferedInputStream(assetMgr.open(imageName));
          Bitmap bitmap = BitmapFactory.decodeStream(bitmapAssetInputStream, null, options);

          //Return the bitmap to store it.
          return bitmap;
        } catch (IOException e) {
          Log.e(LOG_TAG, "Exception decoding bitmap asset: ", e);
        } finally {
          // Runs whether decoding returned a bitmap or threw, so the stream is closed on every
          // path that opened it.
          Util.closeQuietly(bitmapAssetInputStream);
        }
      }
    }

    //An error occured.
    return null;
  }

  private static void showOutOfMemoryMessage(final Activity activity) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle("Low Memory");
    // Not cancelable, so the OK button is the only way out, and it always finishes the activity.
    builder.setCancelable(false);
    builder.setMessage("Your phone does not currently have enough memory to run Big Sport Fishing. " +
      "Try freeing up some additional memory by restarting your phone, closing any other apps you have " +
      "running or removing apps you don't use.");
    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        // Only these two activity types record the analytics event with the device model; any
        // other activity is just finished.
        if(activity instanceof Fishing) {
          ((Fishing)activity).recordAnalytics("Out of Memory", "BitmapLoader", Build.MODEL);
        }
        else if(activity instanceof TitleScreen) {
          ((TitleScreen)activity).recordAnalytics("Out of Memory", "BitmapLoader", Build.MODEL);
        }

        activity.finish();
      }
    });

    builder.create().show();
  }

  /**
   * A cleared reference is removed before loading so the fresh bitmap takes its place. Failed
   * loads are not cached, so the next call tries again.
   */
  private Bitmap getBitmap(String imageName, Context context, BitmapFactory.Options options) {
    Bitmap bitmap = null;
    //First check if the bitmap is currently stored.
    WeakReference<Bitmap> bitmapRef = bitmapCache.get(imageName);

    if(bitmapRef != null) {
      bitmap = bitmapRef.get();
      if(bitmap == null) {
        bitmapCache.remove(imageName);
      }
    }

    if(bitmap == null) {
      //Not cached or garbage collected, load the image.
      bitmap = loadBitmapAsset(imageName, context, options);

      if(bitmap != null) {
        Log.i(LOG_TAG, "Add to Bitmap Loader Cache: " + imageName);

        //Add it to the bitmap cache incase we need it again.
        bitmapCache.put(imageName, new WeakReference<Bitmap>(bitmap));
      }
    }

    return bitmap;
  }
}
