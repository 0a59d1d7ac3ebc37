/*
 * Fetches an image from a URL with Util.getHttpStream, decodes it with BitmapFactory and passes
 * the bitmap to an ImageUpdateInterface through a Handler. Because of the Handler, onImageUpdate
 * runs on the handler's thread rather than on the thread that calls run. Failures, including
 * running out of memory while decoding, are logged and no callback is made.
 */
package com.alriria.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

class ImageDownloadTask implements Runnable {

    private final String imageUrl;
    private final ImageUpdateInterface imageUpdateInterface;
    private final Handler handler;

    ImageDownloadTask(String imageUrl, Handler handler, ImageUpdateInterface imageUpdateInterface) {
        this.imageUrl = imageUrl;
        this.handler = handler;
        this.imageUpdateInterface = imageUpdateInterface;
    }

    @Override
    public void run() {
        try {
            final InputStream responseData = Util.getHttpStream(imageUrl);

            if (responseData != null) {
                final Bitmap newImage;

                try {
                    newImage = BitmapFactory.decodeStream(responseData);
                } finally {
                    try {
                        responseData.close();
                    } catch (IOException e) {
                        Log.e("Util", "Exception Reading Stream Data", e);
                    }
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageUpdateInterface.onImageUpdate(imageUrl, newImage);
                    }
                });
            } else {
                Log.e("Util", "Failed to load image: " + imageUrl);
            }
        } catch (OutOfMemoryError e) {
            Log.e("Util", "Out of Memory Reading Remote Image Response", e);
        } catch (Exception e) {
            Log.e("Util", "Exception Reading Remote Image Response", e);
        }
    }
}
