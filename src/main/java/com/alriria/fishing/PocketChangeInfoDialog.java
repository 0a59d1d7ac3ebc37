/*
 * Builds an informational dialog with a single OK button. Builder.create inflates its layout,
 * styles the welcome title with the bold asset font and a black shadow, and wires OK to record OK
 * on the dialog and dismiss it. The selection starts as CANCEL, so a dismissal that does not come
 * from OK reads as CANCEL. The caller shows the returned dialog and checks getDialogSelection once
 * it is dismissed.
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

public class PocketChangeInfoDialog extends Dialog {

	/**
	 * Defaults to CANCEL; only the OK listener changes it.
	 */
	private int dialogSelection = CANCEL;
	
	public static final int CANCEL = 0;
	public static final int OK = 1;
	public PocketChangeInfoDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public PocketChangeInfoDialog(Context context) {
		super(context);
	}
	
	public int getDialogSelection() {
		return dialogSelection;
	}
	
	public void setDialogSelection(int selection) {
		dialogSelection = selection;
	}
	

    /**
     * Builds the info dialog.
     *
     */
    public static class Builder {
        /**
         * Supplies the inflater, the fonts, the resources and, when it is an Activity, the owner.
         */
        private Context context;

        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }
        
        /**
         * Each call creates a fresh Typeface from the assets "fonts/" folder.
         */
        protected Typeface getTypeface(Context context, String typefaceStr)
        {
        	AssetManager am = context.getAssets();
        	return Typeface.createFromAsset(am, "fonts/" + typefaceStr);
        }
        
        public PocketChangeInfoDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; its sizing comes from the layout params passed to
            // addContentView below.
            View layout = inflater.inflate(R.layout.pocket_change_info_screen, null);

            // instantiate the dialog with the custom Theme
            final PocketChangeInfoDialog dialog = new PocketChangeInfoDialog(context, R.style.FishingDialog);

            // An owner activity is attached only when the context is an Activity.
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
            // The shadow sizes are dimension resources, so they scale with screen density.
            Resources r = context.getResources();
            float radius = r.getDimension(R.dimen.shadow_radius);
            float dx = r.getDimension(R.dimen.shadow_width);
            float dy = r.getDimension(R.dimen.shadow_height);
            int col = Color.BLACK;
            txtWelcome.setShadowLayer(radius, dx, dy, col);
            
            Button okButton = (Button) layout.findViewById(R.id.okButton);
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // OK is recorded before dismissing, so the value is set when the dismissal is
                    // seen.
                    dialog.setDialogSelection(OK);
                    dialog.dismiss();
                }
            });
            
            dialog.setContentView(layout);
            return dialog;
        }
        
    }
}
