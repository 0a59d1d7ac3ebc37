/*
 * Builds a dialog telling the player an item has run out, showing a caller-supplied title, message
 * and optional picture, with "get more" and cancel buttons. Builder.create inflates the layout,
 * applies the bundled font and a title shadow, and hands the image source to loadImage. loadImage
 * resolves the source from ImageCache, from a background HTTP download posted back through a
 * Handler, or from a drawable resource name. Each button writes its choice to dialogSelection
 * before dismissing, and callers read it back with getDialogSelection.
 */
package com.alriria.actioncredits.display;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alriria.fishing.R;
import com.alriria.util.ImageCache;
import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

public class OutOfItemDialog extends Dialog 
{
	private static final String LOG_TAG = "OutOfItemDialog";
	
	public static final int CANCEL = 0;
	public static final int GET_MORE = 1;
	
	/**
	 * Stays CANCEL unless the "get more" button is pressed.
	 */
	private int dialogSelection = CANCEL;

	public int getDialogSelection()
	{
		return dialogSelection;
	}

	public void setDialogSelection(int dialogSelection)
	{
		this.dialogSelection = dialogSelection;
	}

	public OutOfItemDialog(Context context) 
	{
		super(context);
	}

	public OutOfItemDialog(Context context, int theme) 
	{
		super(context, theme);
	}

	public static class Builder
	{
		private Context context;
		private String title;
		private String message;
		private String image;
		
		/**
		 * Title and message are passed straight to the text views, and image goes to loadImage as
		 * a cache key, a URL or a drawable name.
		 */
		public Builder(Context context, String title, String message, String image)
		{
			this.context = context;
			this.title = title;
			this.message = message;
			this.image = image;
		}

		protected Typeface getTypeface(Context context, String name)
		{
			return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
		}

		public OutOfItemDialog create()
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			View layout = inflater.inflate(R.layout.out_of_item_dialog, null);
			final OutOfItemDialog dialog = new OutOfItemDialog(context, R.style.FishingDialog);
	
			if (context instanceof Activity)
			{
				Activity activity = (Activity) context;
				dialog.setOwnerActivity(activity);
				
			}

			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.addContentView(layout, layoutParams);
			
			TextView messageText = (TextView) layout.findViewById(R.id.outOfItemMessage);
			messageText.setTypeface(getTypeface(context, "BPreplayBold.otf"));
			messageText.setText(message);
			
			TextView titleText = (TextView) layout.findViewById(R.id.outOfItemTitle);
			titleText.setTypeface(getTypeface(context, "BPreplayBold.otf"));
			titleText.setText(title);
			
			ImageView giftImage = (ImageView) layout.findViewById(R.id.message_image);
			// Only attempted when the layout has the image view; a null or empty image source
			// leaves it unchanged.
			if (giftImage != null)
			{
				loadImage(image, giftImage, context);
			}
			
			Resources res = context.getResources();
			float shadowRadius = res.getDimension(R.dimen.shadow_radius);
			float shadowWidth = res.getDimension(R.dimen.shadow_width);
			float shadowHeight = res.getDimension(R.dimen.shadow_height);
			titleText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);

			Button okButton = (Button) layout.findViewById(R.id.getMoreButton);
			okButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Records GET_MORE before dismissing, so anything that reacts to the dismissal
					// sees the choice.
					dialog.setDialogSelection(OutOfItemDialog.GET_MORE);
					dialog.dismiss();
				}
			});

			Button cancelButton = (Button) layout.findViewById(R.id.cancelButton);
			cancelButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.setDialogSelection(OutOfItemDialog.CANCEL);
					dialog.dismiss();
				}
			});			

			dialog.setContentView(layout);
			return dialog;
		}
		
	}

	/**
	 * Follows the same lookup order as GiftDialog.loadImage, but shows no progress bar and
	 * displays bitmaps at their decoded size without scaling.
	 */
	protected static void loadImage(final String src, final ImageView imageView, final Context context)
	{
		if (imageView != null && src != null && src.length() > 0)
		{
			Bitmap bitmap = ImageCache.getImage(src, context);
			if (bitmap != null)
			{
				// A cached bitmap is shown at once, on the calling thread.
				imageView.setImageBitmap(bitmap);
			}
			else if (src.startsWith("http://") || src.startsWith("https://"))
			{
				try
				{
					// Created on the calling thread, so this must run on a thread with a Looper,
					// normally the UI thread, for the posted result to reach the view there.
					final Handler handler = new Handler();
	
					// The download runs on a new worker thread for each call, so the dialog is not
					// blocked on the network.
					Thread thread = new Thread(new Runnable() {
						public void run()
						{
							InputStream inputStream = null;
							try
							{
								inputStream = Util.getHttpStream(src);
								if (inputStream != null)
								{
									Bitmap bitmap = null;
									try
									{
										bitmap = BitmapFactory.decodeStream(inputStream);
									}
									finally
									{
										try
										{
											// The stream is closed in finally, so it is released
											// even when decoding throws.
											inputStream.close();
										}
										catch (IOException ex)
										{
											Log.e(LOG_TAG, "Exception Reading Stream Data", ex);
										}
									}

									// need to move back to the GUI thread to set the
									// bitmap on the image view
									final Bitmap finalBitmap = bitmap;
									// Posts whatever decodeStream returned, which may be null when
									// the data is not an image, so the view may be cleared instead
									// of showing a picture.
									handler.post(new Runnable() {

										@Override
										public void run()
										{
											imageView.setImageBitmap(finalBitmap);
										}
										
									});
								}
								else
								{
									// Download failures are only logged, and the view keeps
									// whatever it showed from the layout.
									Log.e(LOG_TAG, "Failed to load image: " + src);
								}
							}
							catch (OutOfMemoryError e)
							{
								Log.e(LOG_TAG, "Out of Memory Reading Remote Image Response", e);
							}
							catch (Exception e)
							{
								Log.e(LOG_TAG, "Exception Reading Remote Image Response", e);
							}

						}
					});
					thread.start();
				}
				catch (OutOfMemoryError e)
				{
					Log.e(LOG_TAG, "Out of Memory Reading Remote Image Response", e);
				}
				catch (Exception e)
				{
					Log.e(LOG_TAG, "Exception Reading Remote Image Response", e);
				}
				
			}
			else
			{
				// Any other source is treated as a drawable name in this package and decoded with
				// the purgeable, input-shareable options set.
				BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
				resizeOptions.inPurgeable = true;
				resizeOptions.inInputShareable = true;
				
				Resources res = context.getResources();
				int resId = res.getIdentifier(src, "drawable", context.getPackageName());
				if (resId >= 0)
				{
					try
					{
						bitmap = BitmapFactory.decodeResource(res, resId, resizeOptions);
						if (bitmap != null)
						{
							imageView.setImageBitmap(bitmap);
						}
					}
					catch (OutOfMemoryError e)
					{
						// A memory failure while decoding the resource is logged, and the image
						// view is left as it was.
						Log.e(LOG_TAG, "Out of memory loading out of item message bitmap", e);
					}
				}
			}
		}
		
	}
	
}
