/*
 * Shows a titled text popup with one Ok button that dismisses it. It follows the same steps as
 * FishingMessagePopup but inflates fishing_popup. Its final setContentView also reuses the
 * fill-width, wrap-height parameters. The owner activity is set only when the Builder's context is
 * an Activity.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class FishingPopup extends Dialog {
	public FishingPopup(Context context, int theme) {
		super(context, theme);
	}

    public FishingPopup(Context context) {
        super(context);
    }

	
	public static class Builder {
		private Context context;
		private String title;
		private String text;
		
		
		/**
		 * Title and text are fixed when the Builder is made and are applied on every create call.
		 */
		public Builder(Context context, String title, String text) {
			this.context = context;
			this.title = title;
			this.text = text;
		}
		
		
		
		/**
		 * Resolves names under the assets fonts folder; for example, BPreplayBold.otf becomes
		 * fonts/BPreplayBold.otf.
		 */
		protected Typeface getTypeface(Context context, String typefaceName) {
			return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
		}
        
        /**
         * Each call builds a fresh popup and loads the font from assets twice, once for the title
         * and once for the body.
         */
        public FishingPopup create() {
            LayoutInflater inflater = (LayoutInflater)context
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final FishingPopup dialog = new FishingPopup(context, R.style.FishingDialog);
            if (context instanceof Activity) {
            	Activity activity = (Activity) context;
            	dialog.setOwnerActivity(activity);
            }
            View layout = inflater.inflate(R.layout.fishing_popup, null);
            
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        	dialog.addContentView(layout, layoutParams);
            
            // set the dialog title
            TextView dialogTitle = (TextView) layout.findViewById(R.id.popupTitle);
            dialogTitle.setText(title);
            Typeface typeface = getTypeface(context, "BPreplayBold.otf");
    		dialogTitle.setTypeface(typeface);
    		
    		// Shadow Layer settings
    		Resources resources = context.getResources();
    		float sRadius = resources.getDimension(R.dimen.shadow_radius);
    		float sWidth = resources.getDimension(R.dimen.shadow_width);
    		float sHeight = resources.getDimension(R.dimen.shadow_height);
    		dialogTitle.setShadowLayer(sRadius, sWidth, sHeight, Color.BLACK);
    		
            TextView popupText = (TextView) layout.findViewById(R.id.popupText);
            popupText.setText(text);
    		popupText.setTypeface(getTypeface(context, "BPreplayBold.otf"));
            
            
            // close the popup on "Ok"
            Button button = (Button) layout.findViewById(R.id.okButton);
            // Ok only dismisses. The caller gets no result or callback.
            button.setOnClickListener(new android.view.View.OnClickListener() {
				
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
            
            // Passes the same fill-width, wrap-height parameters used for addContentView, so the
            // final content keeps those dimensions.
            dialog.setContentView(layout, layoutParams);
            return dialog;
        }
	}
}
