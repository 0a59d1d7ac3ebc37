/*
 * Builds the one-time message dialog from an OneTimeMessageNode and fills in its picture.
 * Builder.create inflates the dialog layout and puts the node's title and text into it, using a
 * font from the app's assets. It passes the node's image name to loadImage and connects the OK
 * button to the listener and to dismissing the dialog. loadImage first asks ImageCache for the
 * bitmap. If that fails, an http or https address is fetched on a background thread and handed
 * back through a Handler; any other name is looked up as a drawable resource.
 */
package com.alriria.display.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alriria.fishing.R;
import com.alriria.util.ImageCache;
import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

public class OneTimeMessageDialog extends Dialog {

	private static final String LOG_TAG = "OneTimeMessageDialog";
	
	public static final int OK = 0;


	public OneTimeMessageDialog(Context context, int theme) {
		
		super(context, theme);
		
	}	

	public OneTimeMessageDialog(Context context) {

		super(context);
		
	}

	/**
	 * Does nothing unless the view exists and the image name is non-empty, so a message with no
	 * image keeps whatever the layout's image view already shows.
	 */
	protected static void loadImage(String imageFile, ImageView imageView, Context context) {
		if (imageView != null && imageFile != null && imageFile.length() > 0) {
			Bitmap imageBitmap = ImageCache.getImage(imageFile, context);
			if (imageBitmap != null) {
				imageView.setImageBitmap(imageBitmap);
			} else {
				if (imageFile.startsWith("http://") || imageFile.startsWith("https://")) {
					try {
						
						final String imageUrl = imageFile;
						final ImageView offerImageView = imageView;
						// The Handler is tied to the thread that calls loadImage, so the bitmap is
						// set on that thread rather than on the download thread; a thread with no
						// Looper makes this constructor throw, which the outer catch logs.
						final Handler handler = new Handler();
						
						Thread loadImageThread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									InputStream responseStream = Util.getHttpStream(imageUrl);
									if (responseStream != null) {
										Bitmap newImage;
										
										// The finally block closes the response stream even when
										// decoding throws, and any decode error is then logged by
										// the catches below.
										try {
											newImage = BitmapFactory.decodeStream(responseStream);
										} finally {
											try {
												responseStream.close();
											} catch(IOException e) {
												Log.e(LOG_TAG, "Exception Reading Stream Data", e);
											}
										}
										final Bitmap offerImageBitmap = newImage;
										handler.post(new Runnable() {
											@Override
											public void run() {
												offerImageView.setImageBitmap(offerImageBitmap);
											}
										});
									} else {
										Log.e(LOG_TAG, "Failed to load image: " + imageUrl);
									}
								} catch(OutOfMemoryError e) {
									Log.e(LOG_TAG, "Out of Memory Reading Remote Image Response", e);
								} catch(Exception e) {
									Log.e(LOG_TAG, "Exception Reading Remote Image Response", e);
								}
							}
						
						});
						
						// The thread is started and not awaited, so loadImage returns and the
						// dialog can appear before the remote image arrives.
						loadImageThread.start();
					} catch(OutOfMemoryError e) {
						Log.e(LOG_TAG, "Out of Memory Reading Remote Image Response", e);
					} catch(Exception e) {
						Log.e(LOG_TAG, "Exception Reading Remote Image Response", e);
					}
				} else { // Load image as a local resource image
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Purgeable, input-shareable decoding lets the platform drop and later
					// re-decode the pixel data under memory pressure.
					options.inPurgeable = true;
					options.inInputShareable = true;
		
					Resources res = context.getResources();						
					// The image name is used as a drawable resource name in this package;
					// getIdentifier returns 0 when no such drawable exists, which the check below
					// skips.
					int idImage = res.getIdentifier(imageFile, "drawable", context.getPackageName());
			        if (idImage > 0) {
			        	try {
			        		imageBitmap = BitmapFactory.decodeResource(res, idImage, options);
			        		if (imageBitmap != null) {
			        			imageView.setImageBitmap(imageBitmap);
			        		}
			        	} catch(OutOfMemoryError e) {
			        		Log.e(LOG_TAG, "Out of memory loading one time message bitmap", e);
			        	}
			        }
				}
			}
		}
	}	


	/**
	 * Holds the context, node and listener given to the constructor; create reads the node's
	 * fields each time it is called.
	 */
	public static class Builder {

		private Context context;
		private OneTimeMessageNode otm;
		OneTimeMessageListener messageListener;

		public Builder(Context context, OneTimeMessageNode otm, OneTimeMessageListener messageListener) {
			this.context = context;
			this.otm = otm;
			this.messageListener = messageListener;
		}

		/**
		 * Fonts are read from the assets "fonts" folder, so "BPreplayBold.otf" becomes
		 * "fonts/BPreplayBold.otf"; each call builds a new Typeface.
		 */
		protected Typeface getTypeface(Context context, String typefaceString) {
			AssetManager assetManager = context.getAssets();
			return Typeface.createFromAsset(assetManager, "fonts/" + typefaceString);
		}

		public OneTimeMessageDialog create() {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Final so the OK button's click handler can dismiss this dialog.
			final OneTimeMessageDialog d;

			View layout = inflater.inflate(R.layout.one_time_message_dialog, null);
			d = new OneTimeMessageDialog(context, R.style.FishingDialog);

			// An owner activity is set only when the builder was given an Activity; other contexts
			// leave the dialog without one.
			if (context instanceof Activity) {
				Activity a = (Activity) context;
				d.setOwnerActivity(a);
			}

			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);

			d.addContentView(layout,
					layoutParams);

			String titleText = otm.getTitle();
			String messageText = otm.getText();
			String messageImage = otm.getImage();
			
			
			Resources res = context.getResources();
			// Shadow radius and offsets come from dimension resources, so they scale with screen
			// density.
			float shadowRadius = res.getDimension(R.dimen.shadow_radius);
			float shadowWidth = res.getDimension(R.dimen.shadow_width);
			float shadowHeight = res.getDimension(R.dimen.shadow_height);			
			
			TextView title = (TextView) layout.findViewById(R.id.message_title);

			// An empty or missing title leaves the layout's default title text and style
			// untouched; the message text below follows the same rule.
			if (titleText != null && titleText.length() > 0) {
				title.setText(titleText);
				title.setTypeface(getTypeface(context, "BPreplayBold.otf"));
				title.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
			}

			TextView message = (TextView) layout.findViewById(R.id.message_text);

			if (messageText != null && messageText.length() > 0) {
				message.setText(messageText);
				message.setTypeface(getTypeface(context, "BPreplayBold.otf"));						
			}
			
			ImageView image = (ImageView) layout.findViewById(R.id.message_image);
			
			// The layout is allowed to omit the image view.
			if (image != null) {
				loadImage(messageImage, image, context);
			}
			
			Button okButton = (Button) layout.findViewById(R.id.okButton);
			okButton.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Handle Ok
					if (messageListener != null) {
						// The listener, when present, receives the action string "OK" before the
						// dialog is dismissed.
						messageListener.onMessageAction("OK");
					}
					
					d.dismiss();
				}				
				
			});
						
			d.setContentView(layout);
			return d;
		}
	}
	
}
