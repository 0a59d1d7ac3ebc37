/*
 * Builds a dialog that announces free tokens. Builder.create inflates its layout, gives the
 * welcome title the bold asset font and a black shadow, and gives the free tokens text the same
 * font. The only button, OK, records OK on the dialog and dismisses it. The selection defaults to
 * CANCEL, so any dismissal that does not come from OK reads as CANCEL. create returns the dialog
 * unshown; the caller shows it and reads getDialogSelection after dismissal.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class PocketChangeFreeTokensDialog extends Dialog {

	/**
	 * Defaults to CANCEL, so only a press of OK changes what the caller reads.
	 */
	private int dialogSelection = CANCEL;
	
	public static final int CANCEL = 0;
	public static final int OK = 1;
	public PocketChangeFreeTokensDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public PocketChangeFreeTokensDialog(Context context) {
		super(context);
	}
	
	public int getDialogSelection() {
		return dialogSelection;
	}
	
	public void setDialogSelection(int selection) {
		dialogSelection = selection;
	}
	

    /**
     * Builds the free tokens dialog.
     *
     */
    public static class Builder {
        /**
         * Used for inflation, fonts, resources and, when it is an Activity, as the dialog's owner.
         */
        private Context context;

        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }
        
        /**
         * Builds a new Typeface from the assets "fonts/" folder on each call.
         */
        protected Typeface getTypeface(Context context, String typefaceStr)
        {
        	AssetManager am = context.getAssets();
        	return Typeface.createFromAsset(am, "fonts/" + typefaceStr);
        }
        
        public PocketChangeFreeTokensDialog create() {
        	
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; its size comes from the layout params given to
            // addContentView.
            View layout = inflater.inflate(R.layout.pocket_change_free_tokens_screen, null);

            // instantiate the dialog with the custom Theme
            final PocketChangeFreeTokensDialog dialog = new PocketChangeFreeTokensDialog(context, R.style.FishingDialog);

            // An owner is set only when the context is an Activity.
            if (context instanceof Activity) {
                Activity a = (Activity) context;
                dialog.setOwnerActivity(a);
            }
            

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 		// width
                    ViewGroup.LayoutParams.WRAP_CONTENT  // height
                    );
            dialog.addContentView(layout, lp);
            
            // welcome title
            TextView txtWelcome = (TextView) layout.findViewById(R.id.welcomeTitle);
            txtWelcome.setTypeface(getTypeface(context, "BPreplayBold.otf"));
            // The shadow radius and offsets come from dimension resources, so the screen density
            // scales them.
            Resources r = context.getResources();
            float radius = r.getDimension(R.dimen.shadow_radius);
            float dx = r.getDimension(R.dimen.shadow_width);
            float dy = r.getDimension(R.dimen.shadow_height);
            int col = Color.BLACK;
            txtWelcome.setShadowLayer(radius, dx, dy, col);
            
            // Free Tokens
            TextView txtFreeTokens = (TextView) layout.findViewById(R.id.freeTokensText);
            // Only the font is changed; the text itself comes from the layout.
            txtFreeTokens.setTypeface(getTypeface(context, "BPreplayBold.otf"));
            
            

            Button okButton = (Button) layout.findViewById(R.id.okButton);
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // OK is stored before dismiss so it is visible to whoever reacts to the
                    // dismissal.
                    dialog.setDialogSelection(OK);
                    dialog.dismiss();
                }
            });
            
            dialog.setContentView(layout);
            return dialog;
        }
        
    }
}
