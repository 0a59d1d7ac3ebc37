/*
 * A Dialog subclass whose Builder produces the save prompt. create inflates fishing_dialog, puts
 * it in a FishingDialog styled with R.style.FishingDialog, wires the save and cancel buttons, and
 * returns that FishingDialog rather than a SaveGameDialog. Both buttons only dismiss the dialog.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class SaveGameDialog extends Dialog {

	public SaveGameDialog(Context context, int theme) {
		super(context, theme);
	}

	public SaveGameDialog(Context context) {
		super(context);
	}
	

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
		
		private Context context;

		
		public Builder(Context context) {
			this.context = context;
		}
		
		/**
		 * Create the custom dialog
		 */
		public FishingDialog create() {
			// The context must be able to supply the layout inflater service; for that reason the
			// Builder keeps the context it was given.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final FishingDialog dialog = new FishingDialog(context, R.style.FishingDialog);
			// An owner activity is set only when the builder was given an Activity; for any other
			// context the dialog has no owner.
			if(context instanceof Activity) {
				Activity activity = (Activity)context;
				dialog.setOwnerActivity(activity);
			}
			View layout = inflater.inflate(R.layout.fishing_dialog, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			dialog.addContentView(layout, params);
		    Button saveButton = (Button)layout.findViewById(R.id.saveButton);
		    Button cancelButton = (Button)layout.findViewById(R.id.cancelButton);
		    
		    // Each listener captures the final dialog local, which is why it is declared final
		    // above.
		    saveButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	dialog.dismiss();
		        }
		    });
		    
		    cancelButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	dialog.dismiss();
		        }
		    });
		    
		    TextView saveLevelText = (TextView)layout.findViewById(R.id.saveLevel);
		    TextView saveRoundText = (TextView)layout.findViewById(R.id.saveRound);
		    
		    dialog.setContentView(layout, params);
			return dialog;
		}
	}
}
