/*
 * A themed dialog that shows the beta instructions layout, built through its nested Builder.
 * create() inflates the layout, gives the title an asset font and a black drop shadow sized from
 * dimension resources, and makes the OK button dismiss the dialog. dialogSelection starts as
 * CANCEL and changes only through setDialogSelection.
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

public class BetaInstructionsDialog extends Dialog {
	
	public static final int CANCEL = 0;
	public static final int OK = 1;
	
	private int dialogSelection = CANCEL;

	public BetaInstructionsDialog(Context context) {
		super(context);
	}
	
	public BetaInstructionsDialog(Context context, int theme) {
		super(context, theme);
	}	
	
	public int getDialogSelection(){
		return dialogSelection;
	}
	
	public void setDialogSelection(int dialogSelection){
		this.dialogSelection = dialogSelection;
	}

	public static class Builder {
	
	    private Context context;
	    private View contentView;
	    
	    public Builder(Context context){
	        this.context = context;
	    }
	        
	    /**
	     * Loads the font from the app's assets/fonts folder, for example
	     * assets/fonts/BPreplayBold.otf.
	     */
	    protected Typeface getTypeface(Context context, String typefaceName){
	    	return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
	    }
	    
	    /**
	     * Each call inflates a fresh layout and returns a new dialog, so one Builder can create
	     * several independent dialogs.
	     */
	    public BetaInstructionsDialog create(){
	    	
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        final View layout = inflater.inflate(R.layout.beta_instructions, null);
	        final BetaInstructionsDialog dialog = new BetaInstructionsDialog(context, R.style.FishingDialog);
	        
	        // The owner activity is set only when the Builder was given an Activity as its
	        // context.
	        if (context instanceof Activity){
	            Activity activity = (Activity) context;
	            dialog.setOwnerActivity(activity);
	        }
	        // The layout fills the dialog's width and takes only the height its content needs.
	        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        dialog.addContentView(layout, layoutParams);
	        //set the title typeface
	        TextView welcomeTitle = (TextView) layout.findViewById(R.id.welcomeTitle);
	        welcomeTitle.setTypeface(getTypeface(context, "BPreplayBold.otf"));
	        
	        //get shadow attributes
	        Resources res = context.getResources();
	        // getDimension returns these values already converted to pixels, as setShadowLayer
	        // expects.
	        float radius = res.getDimension(R.dimen.shadow_radius);
	        float dx = res.getDimension(R.dimen.shadow_width);
	        float dy = res.getDimension(R.dimen.shadow_height);
	        welcomeTitle.setShadowLayer(radius, dx, dy, Color.BLACK);
	        
	        Button okButton = (Button) layout.findViewById(R.id.okButton);
	        
	        // The handler only dismisses the dialog; it does not change dialogSelection.
	        okButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
	    	});
	       
	        dialog.setContentView(layout);
	        return dialog;
	    }
	}	
}
