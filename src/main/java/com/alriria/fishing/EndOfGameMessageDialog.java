/*
 * Builds a themed end-of-game dialog whose message depends on a locked flag and on the named
 * expansion package, and reports whether the user chose to buy the full version. Builder keeps the
 * context, the expansion package name and the lockedLevelDialog flag. create inflates the layout,
 * attaches it under the FishingDialog style, styles the title with an asset font and a black
 * shadow, picks the message text, then wires two buttons. In the locked case the title and message
 * are replaced; otherwise the package root is compared against two fixed roots, and a match gets
 * its own thank-you message. Only the purchase button sets dialogSelection to PURCHASE_FULL before
 * dismissing.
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

import com.alriria.util.Util;

public class EndOfGameMessageDialog extends Dialog {
	
	public EndOfGameMessageDialog(Context context) {
		super(context);
	}

	public EndOfGameMessageDialog(Context context, int theme) {
          super(context, theme);
    }
    
    /**
     * Stays 0 unless the purchase button stores PURCHASE_FULL (2).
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
         * When null, no package lookup happens and the layout's default message is kept.
         */
        private String expansionPackage;
        private boolean lockedLevelDialog = false;
        
        /**
         * lockedLevelDialog stays false here, so the message is chosen from the expansion package.
         */
        public Builder(Context context, String expansionPackage) {
              this.context = context;
              this.expansionPackage = expansionPackage;
        }
        
        public Builder(Context context, String expansionPackage, boolean lockedLevelDialog) {
              this.context = context;
              this.expansionPackage = expansionPackage;
              this.lockedLevelDialog = lockedLevelDialog;
        }
        
        /**
         * Loads a typeface from the assets fonts folder, creating a new one on every call.
         */
        protected Typeface getTypeface(Context context, String typefaceName) {
        	return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
		}

        public EndOfGameMessageDialog create() {
              LayoutInflater inflater = (LayoutInflater) context
                     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
              // instantiate the dialog with the custom Theme
              View layout = inflater.inflate(R.layout.end_of_game_message, null);
              final EndOfGameMessageDialog dialog = 
            		  	new EndOfGameMessageDialog(context, R.style.FishingDialog);
              // Owner activity is set only for an Activity context.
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
  			  // Shadow radius and offsets are pixel values read from dimension resources.
  			  welcomeTitle.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
              
              TextView endOfGameText = (TextView) layout.findViewById(R.id.messageText);
              // The locked case takes priority: when the flag is true, the expansion package is
              // not examined at all.
              if (lockedLevelDialog) {
            	  welcomeTitle.setText("Location Locked");
            	  endOfGameText.setText("This location is only available in the full version of the game. " +
        			  	  			    "Tap the button below to purchase the full version.");
              } else {
            	  // A null package skips the lookup, leaving the layout's own text.
            	  if (expansionPackage != null) {
            		  // Only the root returned here is matched, using equals. A root that matches
            		  // neither of the two checked values leaves the default text unchanged.
            		  String expansionPackageRoot = Util.getPackageRoot(expansionPackage);
	            	  if (expansionPackageRoot.equals("com.alriria.nightfishing")) {
	            		  endOfGameText.setText("Thanks for playing the Big Night Fishing expansion pack in challenge mode! " +
	            				  				"Now try one of the other fishing modes like 'Select a Location' or 'Free Fishing'. " +
	            				  				"We plan to add lots of new and exciting features in future updates so stay tuned...");
	            	  } else if (expansionPackageRoot.equals("com.alriria.dinofishing")) {
	            		  endOfGameText.setText("Thanks for playing the Big Dino Fishing expansion pack in challenge mode! " +
	            				  				"Now try one of the other fishing modes like 'Select a Location' or 'Free Fishing'. " +
	            				  				"We plan to add lots of new and exciting features in future updates so stay tuned...");
	            	  }
            	  }
              }
              
              // OK Button
              
              Button okButton = (Button) layout.findViewById(R.id.okButton);
              okButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	  // Dismisses without touching dialogSelection, so it remains 0.
                    	  dialog.dismiss();
                    }
              });
              
              // Purchase Full Button
              
              Button purchaseFullButton = (Button) layout.findViewById(R.id.purchaseFullButton);
              purchaseFullButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                          // set the dialog selection
                    	  dialog.setDialogSelection(PURCHASE_FULL);
                    	  // The selection is already 2 when dismiss runs, so a dismiss listener
                    	  // sees the purchase request.
                    	  dialog.dismiss();
                    }
              });
              
              // Sets the same layout as the dialog's whole content view.
              dialog.setContentView(layout);
              return dialog;
        }
  }
}
