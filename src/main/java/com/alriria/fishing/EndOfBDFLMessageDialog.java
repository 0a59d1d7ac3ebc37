/*
 * Builds a themed end-of-content dialog that doubles as a locked-location notice, and reports
 * whether the user chose to buy the full version. Builder holds the context and a
 * lockedLevelDialog flag fixed at construction. create inflates the layout and attaches it under
 * the FishingDialog style. It then gives the title an asset font and a black shadow, swaps in the
 * locked texts when the flag is set, and wires two buttons. Only the purchase button writes
 * PURCHASE_FULL before dismissing; every other close leaves dialogSelection at 0 for the caller to
 * check.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

public class EndOfBDFLMessageDialog extends Dialog {
	
	public EndOfBDFLMessageDialog(Context context) {
		super(context);
	}

	public EndOfBDFLMessageDialog(Context context, int theme) {
          super(context, theme);
    }
    
    /**
     * 0 means no purchase request; PURCHASE_FULL (2) is the only other value stored here.
     */
    private int dialogSelection = 0;
    public static final int PURCHASE_FULL = 2;
    
    public int getDialogSelection() {
    	return dialogSelection;
    }
    
    public void setDialogSelection(int dialogSelection) {
    	this.dialogSelection = dialogSelection;
    }
	
	public static class Builder {
        private Context context;
        private View contentView;
        /**
         * When false, the layout's own title and message are shown unchanged.
         */
        private boolean lockedLevelDialog = false;

        public Builder(Context context) {
        	this.context = context;
        }
        
        /**
         * Passing true turns the dialog into the locked-location notice.
         */
        public Builder(Context context, boolean lockedLevelDialog) {
        	this.context = context;
        	this.lockedLevelDialog = lockedLevelDialog;
        }
        
        /**
         * Loads a typeface from the assets fonts folder, creating a new one each call.
         */
        protected Typeface getTypeface(Context context, String typefaceName) {
        	return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
		}

        public EndOfBDFLMessageDialog create() {
              LayoutInflater inflater = (LayoutInflater) context
                     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              // instantiate the dialog with the custom Theme
              View layout = inflater.inflate(R.layout.end_of_bdfl_message, null);
              final EndOfBDFLMessageDialog dialog = 
            		  	new EndOfBDFLMessageDialog(context, R.style.FishingDialog);
              // Owner activity is set only when the context is an Activity.
              if (context instanceof Activity) {
            	  Activity activity = (Activity)context;
            	  dialog.setOwnerActivity(activity);
              }
              ViewGroup.LayoutParams layoutParams = new LayoutParams(
                          LayoutParams.MATCH_PARENT,
                          LayoutParams.WRAP_CONTENT);
              // The parentless inflated layout gets full width and wrapped height from these
              // params.
              dialog.addContentView(layout, layoutParams);
              
              TextView welcomeTitle = (TextView) layout.findViewById(R.id.welcomeTitle);
              welcomeTitle.setTypeface(getTypeface(context, "BPreplayBold.otf"));
              
              Resources resources = context.getResources();
              float shadowRadius = resources.getDimension(R.dimen.shadow_radius);
  			  float shadowWidth = resources.getDimension(R.dimen.shadow_width);
  			  float shadowHeight = resources.getDimension(R.dimen.shadow_height);
  			  // Shadow radius and offsets come from dimension resources in pixels.
  			  welcomeTitle.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
              
  			  TextView messageText = (TextView) layout.findViewById(R.id.messageText);
              // Text is overwritten only in the locked case; otherwise the layout's strings stay.
              if (lockedLevelDialog) {
            	  welcomeTitle.setText("Location Locked");
            	  messageText.setText("This location is only available in the full version of the expansion pack. " +
            			  			  "Tap the button below to purchase the full version.");
              }
              
              // OK Button
              
              Button okButton = (Button) layout.findViewById(R.id.okButton);
              okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	  // Dismisses without touching dialogSelection, so it stays 0.
                    	  dialog.dismiss();
                    }
              });
              
              // Purchase Full Button
              
              Button purchaseFullButton = (Button) layout.findViewById(R.id.purchaseFullButton);
              purchaseFullButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                          // set the dialog selection
                    	  dialog.setDialogSelection(PURCHASE_FULL);
                    	  // Runs after the selection is set to 2, so a dismiss listener sees the
                    	  // purchase request.
                    	  dialog.dismiss();
                    }
              });
              
              // Sets the same layout as the dialog's full content view.
              dialog.setContentView(layout);
              return dialog;
        }
  }
}
