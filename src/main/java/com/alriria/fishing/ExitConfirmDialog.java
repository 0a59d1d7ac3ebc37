/*
 * A yes/no exit confirmation dialog that records which button was pressed and can host a banner
 * ad. Builder.create inflates the exit_confirm_dialog layout, sets the title and message in a font
 * from the app's assets, places the ad into the adLayout container, and wires the two buttons so
 * that each stores YES or NO on the dialog before dismissing it. The stored choice stays on the
 * dialog after dismissal, where getDialogSelection reads it.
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
import android.view.ViewParent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alriria.adcontrol.AdNetworkController;
import com.alriria.adcontrol.BannerAd;

public class ExitConfirmDialog extends Dialog {
	public static final int NO = 0;
	public static final int YES = 1;
	
	/**
	 * Starts as NO, so a dismissal that does not go through the yes button, such as cancelling the
	 * dialog, leaves NO unless it is set elsewhere.
	 */
	private int dialogSelection = NO;

	public ExitConfirmDialog(Context context) {
		super( context );
	}

	public ExitConfirmDialog(Context context, int theme) {
		super( context, theme );
	}

	public int getDialogSelection() {
		return dialogSelection;
	}

	public void setDialogSelection(int dialogSelection) {
		this.dialogSelection = dialogSelection;
	}
	
    /**
     * Builder class for easy construction
     */
    public static class Builder {
        private Context context;
        View.OnClickListener onClickYesListener;
        AdNetworkController bannerAd = null;

        public Builder(Context context) {
            this.context = context;
        }
        
		/**
		 * Looks the name up under the assets fonts folder, so "BPreplayBold.otf" becomes
		 * "fonts/BPreplayBold.otf"; each call builds a new Typeface.
		 */
		protected Typeface getTypeface( Context context, String typefaceName ) {
	        return Typeface.createFromAsset( context.getAssets(), "fonts/" + typefaceName );
		}

        public ExitConfirmDialog create( AdNetworkController banner ) {
        	return create( banner, null );
        }
        
        /**
         * Keeps the controller in bannerAd, then builds the dialog with the FishingDialog style; a
         * null confirmText keeps the message text that the layout defines.
         */
        public ExitConfirmDialog create( AdNetworkController banner, String confirmText ) {
            bannerAd = banner;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate( R.layout.exit_confirm_dialog, null );
            final ExitConfirmDialog dialog = new ExitConfirmDialog( context, R.style.FishingDialog );
            // The owner activity is set only when the builder was given an Activity; other
            // contexts leave it unset.
            if ( context instanceof Activity) {
            	final Activity activity = (Activity) context;
                dialog.setOwnerActivity( activity );
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.addContentView( layout, params );

            TextView exitConfirmText = (TextView) layout.findViewById(R.id.exitConfirmText);
            exitConfirmText.setTypeface( getTypeface( context, "BPreplayBold.otf") );
            if( confirmText != null ) {
            	exitConfirmText.setText( confirmText );
            }
            
            TextView confirmTitleText = (TextView) layout.findViewById( R.id.confirmTitle );
            confirmTitleText.setTypeface( getTypeface( context, "BPreplayBold.otf") );
            
    		// getDimension returns these sizes already converted to pixels for the current
    		// display, which is the unit setShadowLayer uses.
    		Resources res = context.getResources();
    		float shadowRadius = res.getDimension( R.dimen.shadow_radius );
    		float shadowWidth = res.getDimension( R.dimen.shadow_width );
    		float shadowHeight = res.getDimension( R.dimen.shadow_height );
            
            confirmTitleText.setShadowLayer( shadowRadius, shadowWidth, shadowHeight, Color.BLACK );
            
            RelativeLayout adLayout = (RelativeLayout) layout.findViewById(R.id.adLayout);
            // A null controller leaves adLayout as inflated. A BannerAd that already has a view
            // has that view moved here; any other controller, or a BannerAd with no view yet, is
            // asked to load an ad into adLayout.
            if( bannerAd != null ) {
	            View adView = null;
	            if( bannerAd instanceof BannerAd ) {
	            	BannerAd bannerAdController = (BannerAd) bannerAd;
	            	adView = bannerAdController.getAdView();
	            }
            	if( adView != null ) {
            		// Android lets a view have only one parent, so the shared ad view is removed
            		// from its previous RelativeLayout before it is added here.
            		ViewParent parent = adView.getParent();
            		if( parent != null && parent instanceof RelativeLayout ) {
            			RelativeLayout parentLayout = (RelativeLayout) parent;
            			parentLayout.removeView( adView );
            		}
            		adLayout.addView( adView );
            	} else {
            		// loadAdToViewGroup reports whether an ad went in; on false the container is
            		// set to GONE so that it takes no space in the dialog.
            		boolean adLoaded = bannerAd.loadAdToViewGroup( adLayout );
            		if( !adLoaded ) {
            			// Hide the layout
                    	adLayout.setVisibility( View.GONE );
            		}
            	}
            }

            Button yesButton = (Button) layout.findViewById( R.id.yesButton) ;
            // Both listeners store the choice before calling dismiss, so the choice is already set
            // by the time any dismiss listener runs.
            yesButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.setDialogSelection( YES );
                    dialog.dismiss();
                }
            });
            
            Button noButton = (Button) layout.findViewById( R.id.noButton );
            noButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	dialog.setDialogSelection( NO );
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);            
            return dialog;
        }
    }
}
