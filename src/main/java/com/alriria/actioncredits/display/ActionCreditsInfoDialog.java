/*
 * Builds a themed information dialog about action credits, whose only control is an OK button. The
 * Builder inflates the info layout, styles the title with a custom font and drop shadow, and makes
 * OK record its constant and dismiss the dialog.
 */
package com.alriria.actioncredits.display;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alriria.fishing.R;

public class ActionCreditsInfoDialog extends Dialog 
{
	// The action which was selected from the dialog	
	public static final int CANCEL = 0;
	public static final int OK = 1;
	/**
	 * Starts at 0, equal to CANCEL, so a dialog closed without pressing OK reports CANCEL.
	 */
	private int dialogSelection = 0;
	
	public ActionCreditsInfoDialog( Context context ) 
	{
		super( context );
	}

	public ActionCreditsInfoDialog( Context context, int theme) 
	{
		super( context, theme );
	}
	

	public int getDialogSelection()
	{
		return( dialogSelection );
	}
	
	
	public void setDialogSelection( int sel )
	{
		dialogSelection = sel;
	}

	/** 
		This class defines the Builder which constructs the dialog
	*/
	public static class Builder 
	{
		private Context context;
		private View contentView;

		public Builder( Context c ) 
		{
			context = c;
		} 
		
		
		/**
		 * Builds a fresh Typeface from the "fonts/" asset folder on every call.
		 */
		protected Typeface getTypeface( Context context, String assetName )
		{
			return( Typeface.createFromAsset( context.getAssets(), "fonts/" + assetName ) );
		}


		public ActionCreditsInfoDialog create() 
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			// With a null parent the XML root layout parameters are ignored, so explicit
			// MATCH_PARENT width and WRAP_CONTENT height are applied when the content is added.
			View layout = inflater.inflate( R.layout.action_credits_info_screen, null);

			// Instantiate a new dialog which will use the custom theme
			final ActionCreditsInfoDialog dialog = new ActionCreditsInfoDialog( context, R.style.FishingDialog );
      
			// The owner is set only when the context is an Activity, because setOwnerActivity
			// requires one.
			if( context instanceof Activity )
			{
				dialog.setOwnerActivity( (Activity) context );
			}
			
	        // Set up the dialog LayoutParams
	        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
	        dialog.addContentView( layout, lp );
			
			
	        TextView title = (TextView) layout.findViewById( R.id.welcomeTitle );
	        title.setTypeface( getTypeface( context, "BPreplayBold.otf") );
			Resources r = context.getResources();
			
			float radius = r.getDimension( R.dimen.shadow_radius );
			float offsetx = r.getDimension( R.dimen.shadow_width );
			float offsety = r.getDimension( R.dimen.shadow_height );
			
	        title.setShadowLayer( radius, offsetx, offsety, 0xFF000000 );

	        
	        //============================================================	        
	        Button okButton = (Button) layout.findViewById( R.id.okButton );
	        
	        // OK is the only path that sets a selection other than the default before the dialog
	        // closes.
	        okButton.setOnClickListener(
	        		new View.OnClickListener() 
	        		{
						public void onClick( View v ) 
						{
							// Set the dialog selection and close the dialog
							dialog.setDialogSelection( ActionCreditsInfoDialog.OK );
							dialog.dismiss();							
						}
	        		});
	        
			//============================================================

	        dialog.setContentView( layout );
	        
	        return dialog;
	    }

	} // end of Builder
	
}  // end of ActionCreditsInfoDialog class
