/*
 * Builds a themed dialog that asks the user whether to upgrade and records which of its two
 * buttons was pressed. The nested Builder inflates upgrade_prompt_dialog and fills its title and
 * message from the constructor's strings, using a font loaded from assets. It adds a black shadow
 * to the title and sets up the upgrade and cancel buttons. Each button stores UPGRADE or CANCEL in
 * the dialog before dismissing it, so a dismiss handler can read getDialogSelection; a dialog
 * closed any other way keeps the initial CANCEL.
 */
package com.alriria.display.dialog;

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

import com.alriria.fishing.R;

public class UpgradePromptDialog extends Dialog {
	public static final int CANCEL = 0;
	public static final int UPGRADE = 1;
    // this determines whether the dialog was clicked ok or cancel 
	private int dialogSelection = CANCEL;
	
	public UpgradePromptDialog(Context context) {
		super(context);
	}

	public UpgradePromptDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * @return the dialogSelection
	 */
	public int getDialogSelection() {
		return dialogSelection;
	}
	
	/**
	 * @param dialogSelection the dialogSelection to set
	 */
	public void setDialogSelection(int dialogSelection) {
		this.dialogSelection = dialogSelection;
	}

	public static class Builder {
		private String text;
		private String title;
		private Context context;
		
		public Builder(Context context, String title, String text) {
			this.context = context;
			this.title = title;
			this.text = text;
		}
		
		/**
		 * Loads the named font file from the fonts folder of the app assets; each call creates a
		 * new Typeface, so the message and the title get separate instances.
		 */
		protected Typeface getTypeface(Context context, String typefaceName) {
		    return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
	    }
		
		public UpgradePromptDialog create() {
	    	View layout = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
			        R.layout.upgrade_prompt_dialog,
			        null);
	    	final UpgradePromptDialog dialog = new UpgradePromptDialog(context,
		    		R.style.FishingDialog);
		    // The owner activity is set only when the context is an Activity; any other context
		    // leaves the dialog without one.
		    if (context instanceof Activity) {
		    	Activity activity = (Activity)context;
		    	dialog.setOwnerActivity(activity);
		    }
		    
	    	dialog.addContentView(layout, new ViewGroup.LayoutParams(
		    		ViewGroup.LayoutParams.FILL_PARENT, 
		    		ViewGroup.LayoutParams.WRAP_CONTENT));

	    	TextView cancelMessageText = (TextView)layout.findViewById(R.id.upgradePromptMessage);
	        cancelMessageText.setText(text);
	        cancelMessageText.setTypeface(getTypeface(context, "BPreplayBold.otf"));
	        
	        TextView upgradePromptTitle = (TextView)layout.findViewById(R.id.upgradePromptTitle);
	        upgradePromptTitle.setText(title);
	        upgradePromptTitle.setTypeface(getTypeface(context, "BPreplayBold.otf"));
	        
	        Resources r = context.getResources();
	        // The shadow radius and offsets come from dimension resources, which are already
	        // converted to pixels.
	        float shadowRadius = r.getDimension(R.dimen.shadow_radius);
	        float shadowWidth = r.getDimension(R.dimen.shadow_width);
	        float shadowHeight = r.getDimension(R.dimen.shadow_height);
	        
	        upgradePromptTitle.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);
		    
		    Button okButton = (Button)layout.findViewById(R.id.upgradeButton);
		    okButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The choice is stored before dismiss so that whatever runs on dismissal sees
					// UPGRADE.
					dialog.setDialogSelection(UPGRADE);
					dialog.dismiss();
				}
			});
			
			Button cancelButton = (Button)layout.findViewById(R.id.cancelButton);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.setDialogSelection(CANCEL);
					dialog.dismiss();
				}
			});
		    
		    dialog.setContentView(layout);
		    return dialog;
		}
	}

}
