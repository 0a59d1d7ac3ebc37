/*
 * Shows a one-button message popup. The Builder takes a title and body text. create inflates
 * fishing_message_popup, sets both texts in the bundled BPreplayBold.otf font, adds a black shadow
 * to the title and makes Ok dismiss the popup. The owner activity is set only for an Activity
 * context. The layout is added to the dialog before its views are filled, then set as the content
 * again at the end.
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

public class FishingMessagePopup extends Dialog {
	public FishingMessagePopup(Context context, int theme) {
		super(context, theme);
	}

    public FishingMessagePopup(Context context) {
        super(context);
    }

	
	public static class Builder {
		private Context context;
		private String title;
		private String text;
		
		
		/**
		 * Title and text are fixed when the Builder is made, and no setters exist. Each create
		 * call applies the same values.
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
        public FishingMessagePopup create() {
            LayoutInflater inflater = (LayoutInflater)context
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final FishingMessagePopup dialog = new FishingMessagePopup(context, R.style.FishingDialog);
            if (context instanceof Activity) {
            	Activity activity = (Activity) context;
            	dialog.setOwnerActivity(activity);
            }
            View layout = inflater.inflate(R.layout.fishing_message_popup, null);
            
            // The added layout fills the dialog's width and wraps its height.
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
    		// The shadow radius and offsets are dimension resources converted to pixels.
    		dialogTitle.setShadowLayer(sRadius, sWidth, sHeight, Color.BLACK);
    		
            TextView popupText = (TextView) layout.findViewById(R.id.popupText);
            popupText.setText(text);
    		popupText.setTypeface(getTypeface(context, "BPreplayBold.otf"));
            
            
            // close the popup on "Ok"
            Button button = (Button) layout.findViewById(R.id.okButton);
            // Ok only dismisses. No result or listener is reported back to the caller.
            button.setOnClickListener(new android.view.View.OnClickListener() {
				
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
            
            dialog.setContentView(layout);
            return dialog;
        }
	}
}
