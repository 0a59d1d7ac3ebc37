/*
 * Two-button confirmation dialog that records which button closed it. Builder.create inflates the
 * layout, sets the title and message in an asset font with a black title shadow, and wires OK and
 * Cancel. Each button sets the selection and then dismisses. After dismissal, getDialogSelection
 * reports OK or CANCEL. Only the buttons change the selection.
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

public class FishingConfirmDialog extends Dialog {

	public static final int CANCEL = 0;
	public static final int OK = 1;
	
	/**
	 * Starts as CANCEL, so a dialog closed without pressing OK reads as cancelled.
	 */
	private int dialogSelection = CANCEL;
	
	public FishingConfirmDialog(Context context) {
		super(context);
	}
	
	public FishingConfirmDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public int getDialogSelection() {
		return dialogSelection;
	}

    public void setDialogSelection(int dialogSelection) {
    	this.dialogSelection = dialogSelection;
    }
	
	public static class Builder {
		private Context context;
		private String title;
		private String text;

		public Builder(Context context, String title, String text) {
			this.context = context;
			this.title = title;
			this.text = text;
		}
	     
		/**
		 * Loads the font from the assets fonts folder. It is called once per text view, so each
		 * view gets its own new Typeface.
		 */
		protected Typeface getTypeface(Context context, String assetName){
	        return Typeface.createFromAsset(context.getAssets(), "fonts/" + assetName);
	    }
		
		public FishingConfirmDialog create() {
			LayoutInflater inflater = (LayoutInflater) 
					context. getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// instantiate the dialog with the custom Theme
			final FishingConfirmDialog dialog =
					new FishingConfirmDialog(context, R.style.FishingDialog);
			// Sets an owner activity only when the context is an Activity. Other contexts leave no
			// owner.
			if(context instanceof Activity) {
				dialog.setOwnerActivity( (Activity) context);
			}
			// Inflated with no parent, so layout parameters are supplied when the view is added
			// below.
			View layout = inflater.inflate(R.layout.fishing_confirm_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView)layout.findViewById(R.id.confirmMessage)).setText(text);
			((TextView)layout.findViewById(R.id.confirmMessage)).setTypeface(getTypeface(context, "BPreplayBold.otf"));
			((TextView)layout.findViewById(R.id.confirmTitle)).setText(title);
			((TextView)layout.findViewById(R.id.confirmTitle)).setTypeface(getTypeface(context, "BPreplayBold.otf"));
			
			Resources res = context.getResources();
            // Shadow radius and offsets come from dimension resources, returned in pixels for the
            // current density.
            float shadowRadius = res.getDimension(R.dimen.shadow_radius);
            float shadowDX = res.getDimension(R.dimen.shadow_width);
            float shadowDY = res.getDimension(R.dimen.shadow_height);
			((TextView)layout.findViewById(R.id.confirmTitle)).setShadowLayer(shadowRadius, shadowDX, shadowDY, Color.BLACK);

			Button okButton = (Button) layout.findViewById(R.id.okButton);
			okButton.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					// The selection is set before dismiss so code reacting to the dismissal
					// already sees OK.
					dialog.setDialogSelection(OK);
					dialog.dismiss();
				}
			});
			Button cancelButton = (Button) layout.findViewById(R.id.cancelButton);
			cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					dialog.setDialogSelection(CANCEL);
					dialog.dismiss();
				}
			});
			// Sets the same inflated layout as the dialog's content, replacing what addContentView
			// added.
			dialog.setContentView(layout);
			
			return dialog;
		}
	}
	
}
