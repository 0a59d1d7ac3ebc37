/*
 * Builds a themed dialog from an AlririaMessage. The title, both texts, the image and the cancel
 * button each appear only when the message supplies them. Image bytes are decoded, then either
 * scaled up to 95% of the screen width or, when larger than the screen, placed in an ImageView
 * resized to the screen width at the bitmap's aspect ratio. Each button stores OK or CANCEL on the
 * dialog before dismissing it.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alriria.util.AlririaMessage;
import com.alriria.util.Util;

/**
 * Shows a AlririaMessage with optional title, two texts, image and cancel button. After
 * dismissal, callers read getDialogSelection to learn which button was used.
 */
public class InfoMessageDialog extends Dialog {
	
    private static final String LOG_TAG = "InfoMessageDialog";
    /**
     * Values stored in dialogSelection. OK comes only from the OK button.
     */
    public static final int OK = 0;
    public static final int CANCEL = 1;
    
    /**
     * Starts as CANCEL, so a dismissal that goes through neither button, such as Back, reads as
     * CANCEL.
     */
    private int dialogSelection = CANCEL;

	
	public InfoMessageDialog(Context context, int theme) {
		super(context, theme);
	}

	public InfoMessageDialog(Context context) {
		super(context);
	}
	
	public int getDialogSelection() {
		return dialogSelection;
	}

	public void setDialogSelection(int dialogSelection) {
		this.dialogSelection = dialogSelection;
	}

	public static class Builder {
		private Context context;
		private View contentView;
		private AlririaMessage message;
		private GoogleAnalyticsTracker analytics;

		/**
		 * The analytics tracker is used only by recordAnalytics.
		 */
		public Builder(Context context, AlririaMessage message, GoogleAnalyticsTracker analytics) {
			this.context = context;
			this.message = message;
			this.analytics = analytics;
		}
		
		protected Typeface getTypeface(Context context, String typefaceName) {
			return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
		}

		/**
		 * Creates a dialog with the arguments supplied to this builder
		 */
		public InfoMessageDialog create() {
			// Each call inflates a new layout and builds a new dialog, so the views are never
			// shared between dialogs.
			LayoutInflater inflater = (LayoutInflater)
		    context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			
			// Inflate the layout
			View layout = inflater.inflate(R.layout.info_message, null);
			
			// instantiate the dialog with the custom Theme
			final InfoMessageDialog dialog = new InfoMessageDialog(context, R.style.FishingDialog);

			if (context instanceof Activity) {
				Activity owner = (Activity) context;
				dialog.setOwnerActivity(owner);
			}
			
            ViewGroup.LayoutParams dialogParms = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
                                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.addContentView(layout, dialogParms);
            
            String title = message.getTitle();
            String message1 = message.getMessage1();
            String message2 = message.getMessage2();
            byte[] imageData = message.getImageData();
            Resources resources = context.getResources();
            float shadowRadius = resources.getDimension(R.dimen.shadow_radius);
            float shadowWidth = resources.getDimension(R.dimen.shadow_width);
            float shadowHeight = resources.getDimension(R.dimen.shadow_height);
            
            View headerView = layout.findViewById(R.id.infoHeader);
            View headerView2 = layout.findViewById(R.id.infoHeader2);
            TextView infoTitle = (TextView) layout.findViewById(R.id.infoTitle);
            // Exactly one header stays visible. With a title, headerView2 is hidden and the title
            // gets the asset font and a black shadow; without one, headerView is hidden.
            if (title != null) {
                headerView2.setVisibility(View.GONE);
            	infoTitle.setText(title);
            	infoTitle.setTypeface(getTypeface(context,"BPreplayBold.otf"));
                infoTitle.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, 0xFF000000);
            }
            else {
            	headerView.setVisibility(View.GONE);
            }
			
            // A null text hides its view with GONE, leaving no gap. An empty string still shows
            // the view.
            TextView message1View = (TextView) layout.findViewById(R.id.message1);
            if (message1 != null) {
                message1View.setText(message1);
                message1View.setTypeface(getTypeface(context,"BPreplayBold.otf"));
            }
            else {
                message1View.setVisibility(View.GONE);
            }
			
            TextView message2View = (TextView) layout.findViewById(R.id.message2);
            if (message2 != null) {
                message2View.setText(message2);
                message2View.setTypeface(getTypeface(context,"BPreplayBold.otf"));
            }
            else {
                message2View.setVisibility(View.GONE);
            }
			
            ImageView infoImage = (ImageView) layout.findViewById(R.id.messageImage);            
            // Null data hides the image view. Data that fails to decode leaves the view visible
            // without setting a bitmap.
            if (imageData != null) {
            	Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            	
            	if (bitmap != null) {
            		// Adjust size of Bitmap so that it fits better on the screen
            		int bitmapWidth = bitmap.getWidth();
            		int bitmapHeight = bitmap.getHeight();
            		
            		Log.i(LOG_TAG, "Decoded Bitmap Width: "+bitmapWidth+", Height: "+bitmapHeight);
            		
            		DisplayMetrics displayMetrics = Util.getDisplayMetrics(context);
            		int screenWidth = displayMetrics.widthPixels;
            		int screenHeight = displayMetrics.heightPixels;
            		
                    Log.i(LOG_TAG, "Screen Width: "+screenWidth+", Screen Height: "+screenHeight);    
                    
                    // Bitmaps that fit the screen are scaled up to fill the width, less 5%.
                    // Example: a 400x300 bitmap on a 720x1280 screen gives a factor of 720/400 =
                    // 1.8, times 0.95 = 1.71, so the new size is 684x513.
                    if (bitmapWidth <= screenWidth && bitmapHeight <= screenHeight) {
                    	// Make bitmap fit width of screen
                    	if (bitmapWidth < screenWidth) {
                    		float scaleFactor = (float) screenWidth/bitmapWidth;
                            Log.i(LOG_TAG, "Scale Factor: "+scaleFactor);
                    		
                    		// Leave small border to avoid spilling off edge of screen.
                    		scaleFactor = (float) (scaleFactor*.95);
                    		
                    		int newWidth = (int) (bitmapWidth*scaleFactor);
                    		int newHeight = (int) (bitmapHeight*scaleFactor);

                    		// Both Exception and Error are caught, so a failed scale, including an
                    		// out-of-memory Error, keeps the unscaled bitmap instead of crashing.
                    		try {
                    			Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                    			bitmap = newBitmap;
                    		}
                    		catch (Exception e) {
                    			Log.e(LOG_TAG, "Exception creating scaled bitmap:", e);
                    		}
                    		catch (Error e) {
                    			Log.e(LOG_TAG, "Error creating scaled bitmap:", e);
                    		}
                    	}
                    }
                    else {
	                    // Overflowing edge of screen in one direction or both. Reduce size of ImageView so that it restricts the bitmap to the bounds of the screen.
	                    ViewGroup.LayoutParams parms = infoImage.getLayoutParams();
	                    // Only the view's size changes; the bitmap is not rescaled. Example: a
	                    // 1000x500 bitmap on a 720-wide screen gives a view of 720 by 720*0.5 =
	                    // 360.
	                    parms.width = screenWidth;
	                    parms.height = (int)(((float)parms.width)*((float)bitmapHeight/(float)bitmapWidth));
	                    infoImage.setLayoutParams(parms);
                    }
                    
                    infoImage.setImageBitmap(bitmap);
            	}
            }
            else {
            	infoImage.setVisibility(View.GONE);
            }
			
            // Each listener holds the dialog it updates.
            Button okButton = (Button) layout.findViewById(R.id.okButton);
            okButton.setOnClickListener(new OkButtonListener(this, dialog));

            Button cancelButton = (Button) layout.findViewById(R.id.cancelButton);
            cancelButton.setOnClickListener(new CancelButtonListener(this, dialog));
            
            // A null OK text keeps the layout's label. A null cancel text hides the cancel button,
            // leaving only OK.
            String okButtonText = message.getButtonText();
            if (okButtonText != null) okButton.setText(okButtonText);
            
            String cancelButtonText = message.getCancelText();
            if (cancelButtonText != null) cancelButton.setText(cancelButtonText);
            else {
            	// If there is no cancel button then get rid of it so that it's not confusing
            	cancelButton.setVisibility(View.GONE);
            }
            
			dialog.setContentView(layout);
			return dialog;
		}
		
		/**
		 * Records through Util using the tracker given to the constructor.
		 */
		public void recordAnalytics(String category, String action, String link) {
			Util.recordAnalytics(analytics, category, action, link);
		}

		static class OkButtonListener implements View.OnClickListener {
			final InfoMessageDialog.Builder builder;
			private final InfoMessageDialog dialog;

			OkButtonListener(InfoMessageDialog.Builder builder, InfoMessageDialog dialog)
			{
				this.builder = builder;
				this.dialog = dialog;
			}

			/**
			 * The selection is stored before dismiss, so a dismiss listener reading
			 * getDialogSelection sees OK.
			 */
			public void onClick(View view) {
				this.dialog.setDialogSelection(InfoMessageDialog.OK);
				this.dialog.dismiss();
			}
		}

		static class CancelButtonListener implements View.OnClickListener {
			final InfoMessageDialog.Builder builder;
			private final InfoMessageDialog dialog;

			CancelButtonListener(InfoMessageDialog.Builder builder, InfoMessageDialog dialog)
			{
				this.builder = builder;
				this.dialog = dialog;
			}

			/**
			 * Stores CANCEL explicitly, so the result does not depend on the field's starting
			 * value.
			 */
			public void onClick(View view) {
				this.dialog.setDialogSelection(InfoMessageDialog.CANCEL);
				this.dialog.dismiss();
			}
		}
	
	}


}
