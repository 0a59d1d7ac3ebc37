/*
 * Builds and shows a gift pop-up from a Gift record, and loads and scales the gift's picture.
 * Builder.create inflates the layout, fills title, description and button labels from the Gift,
 * and hides the parts that have no text. It wires every tap to an analytics event and a dismissal.
 * loadImage takes the picture from ImageCache, from a background HTTP download posted back through
 * a Handler, or from a drawable resource named by the link. It passes each result through
 * scaleBitmap before display. The OK and cancel taps record their choice in dialogSelection, which
 * getDialogSelection returns after the dialog closes.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alriria.appcontrol.Gift;
import com.alriria.fishing.R;
import com.alriria.util.ImageCache;
import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

public class GiftDialog extends Dialog 
{
	private static final String LOG_TAG = "GiftDialog";
	
	/**
	 * Result codes for dialogSelection. Here OK is 0 and CANCEL is 1, while
	 * NeedActionCreditsDialog and OutOfItemDialog number CANCEL as 0, so these values must not be
	 * mixed across the dialog classes.
	 */
	public static final int OK = 0;
	public static final int CANCEL = 1;
	/**
	 * Starts as CANCEL, so a dismissal that does not go through the OK button, such as a tap on
	 * the content area, still reports CANCEL.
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

	public GiftDialog(Context context) 
	{
		super(context);
	}

	public GiftDialog(Context context, int theme) 
	{
		super(context, theme);
	}

	/**
	 * Keeps the context, gift and tracker. Each call to create builds a fresh dialog from them.
	 */
	public static class Builder
	{
		private Context context;
		private View contentView;
		private Gift gift;
		private GoogleAnalyticsTracker analytics;

		public Builder(Context context, Gift gift, GoogleAnalyticsTracker analytics)
		{
			this.context = context;
			this.gift = gift;
			this.analytics = analytics;
		}

		/**
		 * Loads the font from the assets/fonts/ folder by file name and creates a new Typeface on
		 * each call.
		 */
		protected Typeface getTypeface(Context context, String name)
		{
			return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
		}

		public GiftDialog create()
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			View layout = inflater.inflate(R.layout.gift_popup, null);
			final GiftDialog dialog = new GiftDialog(context, R.style.FishingDialog);

			if (context instanceof Activity)
			{
				Activity activity = (Activity) context;
				dialog.setOwnerActivity(activity);
			}

			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.addContentView(layout, layoutParams);
			
			String title = gift.getName();
			String description = gift.getDescription();
			String imageLink = gift.getImage();
			
			// Fills the "??" placeholder with the gift amount; for example "Win ?? coins" with an
			// amount of 25 becomes "Win 25 coins". A null description is left alone here and
			// hidden further down.
			if (description != null)
			{
				description = description.replace("??", Long.toString(gift.getGiftAmount()));
			}
			
			Resources res = context.getResources();
			float shadowRadius = res.getDimension(R.dimen.shadow_radius);
			float shadowWidth = res.getDimension(R.dimen.shadow_width);
			float shadowHeight = res.getDimension(R.dimen.shadow_height);

			View giftHeader = layout.findViewById(R.id.giftHeader);
			View giftHeader2 = layout.findViewById(R.id.giftHeader2);
			
			View contentView = layout.findViewById(R.id.gift_dialog_content);
			// A tap anywhere on the content closes the dialog and logs a "Gift Swipe" event
			// without changing dialogSelection, so the caller sees CANCEL.
			contentView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					recordAnalytics("Gift Display", "Gift Swipe", gift.getName() + ":" + gift.getDescription());
					dialog.dismiss();
				}
				
			});

			TextView giftTitle = (TextView) layout.findViewById(R.id.giftTitle);
			// The layout has two header variants. With a non-empty title, giftHeader2 is hidden
			// and giftHeader shows the title. Otherwise giftHeader is hidden and giftHeader2 stays
			// visible.
			if (title != null && title.length() > 0)
			{
				giftHeader2.setVisibility(View.GONE);
				giftTitle.setText(title);
				giftTitle.setTypeface(getTypeface(context, "BPreplayBold.otf"));
				giftTitle.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
			}
			else
			{
				giftHeader.setVisibility(View.GONE);
			}

			TextView giftDescription = (TextView) layout.findViewById(R.id.giftDescription);
			if (giftDescription == null || description == null || description.length() <= 0)
			{
				giftDescription.setVisibility(View.GONE);
			}
			else
			{
				giftDescription.setText(description);
				giftDescription.setTypeface(getTypeface(context, "BPreplayBold.otf"));
				giftDescription.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
			}

			ImageView giftImage = (ImageView) layout.findViewById(R.id.giftImage);
			if (giftImage != null)
			{
				final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
				if (progressBar != null)
				{
					// The bar starts hidden; loadImage makes it visible only while a network
					// download is in progress.
					progressBar.setVisibility(View.GONE);
				}
				
				loadImage(imageLink, giftImage, progressBar, context);
			}

			Button okButton = (Button) layout.findViewById(R.id.okButton);
			okButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// The selection is set before dismiss, so anything that reacts to the
					// dismissal reads OK.
					dialog.setDialogSelection(GiftDialog.OK);
					recordAnalytics("Gift Display", "Gift Clicked Through", gift.getName() + ":" + gift.getDescription());							
					dialog.dismiss();
				}
			});
			
			
			Button cancelButton = (Button) layout.findViewById(R.id.cancelButton);
			cancelButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.setDialogSelection(GiftDialog.CANCEL);
					recordAnalytics("Gift Display", "Gift Cancelled", gift.getName() + ":" + gift.getDescription());							
					dialog.dismiss();
				}
			});

	
			
			String okText = gift.getOkButtonText();
			// With no OK text the OK button is removed, and only the cancel button remains.
			if (okText != null && okText.length() > 0)
			{
				okButton.setText(okText);
			}
			else
			{
				okButton.setVisibility(View.GONE);
			}

			String cancelText = gift.getCancelButtonText();
			// The cancel button is always shown and falls back to a fixed label when the gift
			// supplies none.
			if (cancelText != null && cancelText.length() > 0)
			{
				cancelButton.setText(cancelText);
			}
			else
			{
				cancelButton.setText("Back to Fishing");
			}
	
			dialog.setContentView(layout);
			return dialog;
		}
		
		/**
		 * Forwards to Util.recordAnalytics with the tracker given to the Builder.
		 */
		public void recordAnalytics(String category, String action, String label)
		{
			Util.recordAnalytics(analytics, category, action, label);
		}

	}

	/**
	 * Resolves src in three ways, in order: a cached bitmap, an http or https download on a worker
	 * thread, or a drawable resource name. Nothing happens if imageView or src is null or src is
	 * empty.
	 */
	protected static void loadImage(final String src, final ImageView imageView, final ProgressBar progressBar, final Context context)
	{
		if (imageView != null && src != null && src.length() > 0)
		{
			Bitmap bitmap = ImageCache.getImage(src, context);
			if (bitmap != null)
			{
				// A cache hit is shown at once, on the calling thread, after scaling.
				imageView.setImageBitmap(scaleBitmap(bitmap, context));
			}
			else if (src.startsWith("http://") || src.startsWith("https://"))
			{
				try
				{
					if (progressBar != null)
					{
						progressBar.setVisibility(View.VISIBLE);
					}
					
					// The Handler binds to the calling thread's Looper, so this method must run on
					// a thread with a Looper, normally the UI thread. That is where the download
					// result is delivered.
					final Handler handler = new Handler();
	
					// The network read runs off the UI thread. The downloaded bitmap is only shown
					// and is not stored in ImageCache by this code.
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
										// The stream is closed in finally, so it is released even
										// when decoding throws.
										try
										{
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
									// Hides the progress bar in every case and shows the image
									// only when decoding produced a bitmap.
									handler.post(new Runnable() {

										@Override
										public void run()
										{
											if (progressBar != null)
											{
												progressBar.setVisibility(View.GONE);
											}
											if (finalBitmap != null)
											{
												imageView.setImageBitmap(scaleBitmap(finalBitmap, context));
											}
										}
										
									});
								}
								else
								{
									Log.e(LOG_TAG, "Failed to load image: " + src);
									// Every failure branch also hides the bar, so the spinner
									// never stays on screen after a failed download.
									hideProgressBar(handler, progressBar);
								}
							}
							catch (OutOfMemoryError e)
							{
								Log.e(LOG_TAG, "Out of Memory Reading Remote Image Response", e);
								hideProgressBar(handler, progressBar);
							}
							catch (Exception e)
							{
								Log.e(LOG_TAG, "Exception Reading Remote Image Response", e);
								hideProgressBar(handler, progressBar);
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
				// Any other src is treated as a drawable resource name; for example "gift_box" is
				// looked up as R.drawable.gift_box in this package. The bitmap is decoded with the
				// purgeable options set.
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
							imageView.setImageBitmap(scaleBitmap(bitmap, context));
						}
					}
					catch (OutOfMemoryError e)
					{
						Log.e(LOG_TAG, "Out of memory loading menu list item bitmap", e);
					}
				}
			}
		}
		
	}

	/**
	 * Called from the worker thread, so the visibility change is posted to the handler's thread
	 * instead of being made directly.
	 */
	private static void hideProgressBar(Handler handler, final ProgressBar progressBar)
	{
		if (progressBar != null)
		{
			handler.post(new Runnable() {
				public void run()
				{
					progressBar.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Widens images narrower than the screen to 95% of the screen width and keeps the aspect
	 * ratio; height is not considered. For example, a 300×200 image on a 480-pixel-wide screen
	 * gets a factor of 1.6, then about 1.52 after the cut, giving about 456×304 after truncation.
	 * Images at least as wide as the screen are returned unchanged.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, Context context)
	{
		DisplayMetrics displayMetrics = Util.getDisplayMetrics(context);
		
		int width = displayMetrics.widthPixels;        // screen width
		int height = displayMetrics.heightPixels;      // screen height
		
		int imageWidth = bitmap.getWidth();    // bitmap width   
		int imageHeight = bitmap.getHeight();  // bitmap height 
		
		Log.i(LOG_TAG, "Screen Width: " + width + ", Screen Height: " + height);
		if (imageWidth < width)
		{
			//  "Fill" the width
			float scaleFactor = (float)width / (float)imageWidth;
			Log.i(LOG_TAG, "Scale Factor: " + scaleFactor);
			// Leaves about a 5% margin so the picture does not touch the dialog edges.
			scaleFactor *= 0.95;  // reduce by 5% to fit all around
		
			int newWidth = (int)(imageWidth * scaleFactor);
			int newHeight = (int)(imageHeight * scaleFactor);
			
			try
			{
				bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true/* filter */);	
		
			}
			catch (Exception e)
			{
				// If scaling throws, including memory errors, the original unscaled bitmap is
				// returned.
				Log.e(LOG_TAG, "Exception creating scaled bitmap:", e);
			}
			catch (Error e)
			{
				Log.e(LOG_TAG, "Error creating scaled bitmap:", e);
			}
		}

		return bitmap;
	}
}
