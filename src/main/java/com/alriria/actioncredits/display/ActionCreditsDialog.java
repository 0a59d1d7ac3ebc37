/*
 * Builds a purchase dialog for the next fishing location, showing its name, its cost in action
 * credits, two preview images and the player's current credit balance. The nested Builder reads
 * the last purchased location and the level limit through Util, then loads the next location's
 * data. It takes preview images from the expansion package's resources when an expansion context
 * exists, and from the main app's otherwise. The Builder hands the balance view to the dialog so
 * setBalance can refresh it later. The Cancel and Buy buttons store their constant in the dialog's
 * selection before dismissing it.
 */
package com.alriria.actioncredits.display;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alriria.actioncredits.ActionCredits;
import com.alriria.fishing.Fishing;
import com.alriria.fishing.GameData;
import com.alriria.fishing.R;
import com.alriria.fishing.levels.Levels;
import com.alriria.fishing.levels.Location;
import com.alriria.fishing.levels.Locations;
import com.alriria.util.Util;

public class ActionCreditsDialog extends Dialog 
{
	/**
	 * Assigned by the Builder during create. Until then it is null, and setBalance does nothing.
	 */
	TextView balanceView;
	
	// The action which was selected from the dialog	
	public static final int CANCEL = 1;
	public static final int BUY = 2;
	/**
	 * Starts at 0, which matches neither CANCEL (1) nor BUY (2), so a dismissal without a button
	 * press is told apart from an explicit cancel.
	 */
	private int dialogSelection = 0;
	private int locationCost = 0;	// location cost in action credits
	
	public ActionCreditsDialog( Context context ) 
	{
		super( context );
	}

	public ActionCreditsDialog( Context context, int theme) 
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
	 * Returns only what setLocationCost stored, and 0 if nothing was stored.
	 */
	public int getLocationCost()
	{
		return( locationCost );
	}
	
	/**
	 * The null check lets this be called safely before create has attached the balance view.
	 */
	public void setBalance( String balance )
	{
		if( balanceView != null )
		{
			balanceView.setText( balance );
		}
	}
	
	public void setLocationCost( int cost )
	{
		locationCost = cost;
	}
	
	/** 
		This class defines the Builder which constructs the dialog
	*/
	public static class Builder 
	{
		private Fishing context;
		private boolean isVisible;
		private TextView acBalance;
		private long numCredits;
		/**
		 * Reset to 5 on every create call, then replaced by the next location's own cost when that
		 * location is found.
		 */
		int locationCost;
		
		public Builder( Fishing c ) 
		{
			context = c;
		} 
		
		
		protected Typeface getTypeface( Fishing context, String assetName )
		{
			return( Typeface.createFromAsset( context.getAssets(), "fonts/" + assetName ) );
		}

		
		public ActionCreditsDialog create() 
		{
			String locationName = "";
			locationCost = 5;	// cost in action credits
			Bitmap previewBitmap1 = null;
			Bitmap previewBitmap2 = null;
			
	    	GameData gameData = context.getGameData();
			Levels levels = gameData.getLevels();	
			Locations locations = levels.getLocations();	
	    	
	    	Context expansionContext = context.getRemoteContext();
	    	String packageNumber = context.getExpansionPackage();
	    	
			// The next location to offer is level+1, and only when level is below maxLevel. For
			// example, with 4 bought and a maximum of 4, the defaults stay: an empty name, a cost
			// of 5 and no previews.
			int level = Util.getLastLocationPurchased( context, expansionContext, packageNumber );
			int maxLevel = Util.getMaxLevel( expansionContext, packageNumber );
			
			if( level < maxLevel )
			{
				Location location = locations.getLocation( level+1 );
				
				if( location != null )
				{
					locationName = location.getName();
					locationCost = location.getCredits();
					Resources resources;
					String packageName;
					
					// Preview bitmaps are looked up by package name in the resources of the
					// package that holds the location data. An expansion context, when present,
					// takes priority over the main app.
					if( expansionContext != null )
					{
						resources = expansionContext.getResources();
						packageName = expansionContext.getPackageName();
					}
					else
					{
						resources = context.getResources();
						packageName = context.getPackageName();
					}
		        	
					// Get the preview bitmaps
					previewBitmap1 = location.getPreviewBitmap1( packageName, resources );
					previewBitmap2 = location.getPreviewBitmap2( packageName, resources );
		        }
			}
			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			View layout = inflater.inflate( R.layout.action_credits_get_location, null );

			// Instantiate a new dialog which will use the custom theme
			final ActionCreditsDialog dialog = new ActionCreditsDialog( context, R.style.FishingDialog );
      
			if( context instanceof Activity )
			{
				dialog.setOwnerActivity( (Activity) context );
			}
			

			// Set up the dialog LayoutParams
	        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
	        dialog.addContentView( layout, lp );

	        // Set up fonts
	        TextView title = (TextView) layout.findViewById( R.id.dialogTitle );
	        title.setTypeface( getTypeface( context, "BPreplayBold.otf") );

	        TextView name = (TextView) layout.findViewById( R.id.locationText );
	        name.setTypeface( getTypeface( context, "BPreplayBold.otf") );
	        name.setText( locationName );

	        TextView cost = (TextView) layout.findViewById( R.id.costText );
	        cost.setTypeface( getTypeface( context, "BPreplayBold.otf") );
	        // For example, a cost of 12 shows as "12 Action Credits".
	        cost.setText( Integer.toString( locationCost) + " Action Credits" );


	        // Set up preview images for the location
	        ImageView preview1 = (ImageView) layout.findViewById( R.id.previewImage1 );
	        ImageView preview2 = (ImageView) layout.findViewById( R.id.previewImage2 );
	        
	        // When either the view or its bitmap is missing, the image view keeps whatever the
	        // layout defines.
	        if( preview1 != null )
	        {
	        	if( previewBitmap1 != null )
	        	{
	        		preview1.setImageBitmap( previewBitmap1 );
	        	}
	        }
	        
	        if( preview2 != null )
	        {
	        	if( previewBitmap2 != null )
	        	{
	        		preview2.setImageBitmap( previewBitmap2 );
	        	}
	        }
	        
	        Resources r = context.getResources();
			
			float radius = r.getDimension( R.dimen.shadow_radius );
			float offsetx = r.getDimension( R.dimen.shadow_width );
			float offsety = r.getDimension( R.dimen.shadow_height );
			
	        title.setShadowLayer( radius, offsetx, offsety, 0xFF000000 );

			acBalance = (TextView) layout.findViewById( R.id.acBalance );
	        acBalance.setTypeface( getTypeface( context, "BPreplayBold.otf") );
			acBalance.setShadowLayer( radius, offsetx, offsety, 0xFF000000 );
			
			// Set balance view in the dialog so the balance can be updated
			dialog.balanceView = acBalance;
			
			// This has to follow the assignment of acBalance above, because resetCreditCount
			// writes to that view.
			resetCreditCount();

			//============================================================	        
			Button cancelButton = (Button) layout.findViewById( R.id.cancelButton );
			
			cancelButton.setOnClickListener(
					new View.OnClickListener() 
					{
						public void onClick( View v ) 
						{
							// Set the dialog selection and close the dialog
							dialog.setDialogSelection( ActionCreditsDialog.CANCEL );
							dialog.dismiss();							
						}
					});
				
			//============================================================

				
			//============================================================	        
			Button purchaseButton = (Button) layout.findViewById( R.id.buyButton );
	        
	        purchaseButton.setOnClickListener(
	        		new View.OnClickListener() 
	        		{
						public void onClick( View v ) 
						{
							// Set the dialog selection and close the dialog
							dialog.setDialogSelection( ActionCreditsDialog.BUY );
							dialog.dismiss();							
						}
	        		});
	        
			//============================================================

			dialog.setContentView(layout);
	        
	        return( dialog );
	    }

		/**
		 * Re-reads the balance from ActionCredits and rewrites the balance view. It may only be
		 * called after create has set acBalance, or it fails on a null view.
		 */
		public void resetCreditCount()
		{
			numCredits = ActionCredits.getCreditBalance();
        	
			
			// A negative balance signals a failed read. The view shows "Error" and the stored
			// count is treated as 0.
			if( numCredits >= 0 )
				{
				acBalance.setText( Long.toString( numCredits ) );
				}
	        else
	        	{
	        	acBalance.setText( "Error" );	    	
	        	numCredits = 0;
	        	}
		}
		
		
	} // end of Builder
	
}  // end of ActionCreditsDialog class
