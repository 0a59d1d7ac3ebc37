/*
 * Builds and shows a confirmation dialog that compares the player's action credit balance with the
 * credit cost of the next fishing location not yet bought. The nested Builder reads the last
 * purchased location and the maximum level through Util, then looks up the next location's cost in
 * the game's level data. It fills the balance, cost and shortfall text views, and wires three
 * buttons. Each button records its constant in the dialog's selection field and then dismisses the
 * dialog, so the caller reads getDialogSelection once the dialog has closed.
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

import com.alriria.actioncredits.ActionCredits;
import com.alriria.fishing.Fishing;
import com.alriria.fishing.GameData;
import com.alriria.fishing.R;
import com.alriria.fishing.levels.Levels;
import com.alriria.fishing.levels.Location;
import com.alriria.fishing.levels.Locations;
import com.alriria.util.Util;

public class ActionCreditsConfirmDialog extends Dialog 
{
	// The action which was selected from the dialog	
	public static final int CANCEL = 0;
	public static final int OK = 1;
	public static final int MORE_INFO = 2;
	/**
	 * Starts at 0, which equals CANCEL, so a dialog closed with the back key or by touching
	 * outside, without any button press, reports CANCEL.
	 */
	private int dialogSelection = 0;

	public ActionCreditsConfirmDialog( Fishing context ) 
	{
		super( context );
	}

	public ActionCreditsConfirmDialog( Fishing context, int theme) 
	{
		super( context, theme );
	}
	
	public int getDialogSelection()
	{
		return( dialogSelection );
	}
	
	/**
	 * Each button's click handler calls this before dismissing, so the value is in place by the
	 * time any dismiss handling runs.
	 */
	public void setDialogSelection( int sel )
	{
		dialogSelection = sel;
	}

	
	/** 
		This class defines the Builder which constructs the dialog
	*/
	public static class Builder 
	{
		private Fishing context;
		private View contentView;

		public Builder( Fishing c ) 
		{
			context = c;
		} 
		
		
		/**
		 * Creates a new Typeface from the "fonts/" folder of the context's assets on every call,
		 * so each styled view gets its own instance.
		 */
		protected Typeface getTypeface( Context context, String assetName )
		{
			return( Typeface.createFromAsset( context.getAssets(), "fonts/" + assetName ) );
		}


		public ActionCreditsConfirmDialog create() 
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			// Inflating with a null parent drops the root layout parameters from the XML, which is
			// why explicit LayoutParams are passed to addContentView below.
			View layout = inflater.inflate( R.layout.action_credits_confirm_screen, null);

			// Instantiate a new dialog which will use the custom theme
			final ActionCreditsConfirmDialog dialog = new ActionCreditsConfirmDialog( context, R.style.FishingDialog );
      
			// setOwnerActivity takes an Activity, so the cast is only made when the context really
			// is one.
			if( context instanceof Activity )
			{
				dialog.setOwnerActivity( (Activity) context );
			}
			

			//===========================================================================================
			// Get level information for the next location
			GameData gameData = context.getGameData();
			Levels levels = gameData.getLevels();	
			Locations locations = levels.getLocations();	
	    	
	    	Context expansionContext = context.getRemoteContext();
	    	String packageNumber 	= context.getExpansionPackage();
	    	
			// Levels are counted so that the next location to buy is level+1. For example, with 3
			// bought and a maximum of 5, the cost comes from location 4.
			int level = Util.getLastLocationPurchased( context, expansionContext, packageNumber );
			int maxLevel = Util.getMaxLevel( expansionContext, packageNumber );
			int cost = 0;		// cost in action credits for the next level
			
			// When every level is already bought, or the next location is not found, cost stays 0.
			if( level < maxLevel )
			{
				Location location = locations.getLocation( level+1 );
				
				if( location != null )
				{
					cost = location.getCredits();				
		        }
			}
			//===========================================================================================			

	        
	        // Set up the dialog LayoutParams
	        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
	        // MATCH_PARENT width makes the content fill the dialog's width, while WRAP_CONTENT
	        // lets the height follow the inflated layout.
	        dialog.addContentView( layout, lp );
			
			
	        TextView title = (TextView) layout.findViewById( R.id.welcomeTitle );
	        title.setTypeface( getTypeface( context, "BPreplayBold.otf" ) );
			Resources r = context.getResources();
			
			float radius = r.getDimension( R.dimen.shadow_radius );
			float offsetx = r.getDimension( R.dimen.shadow_width );
			float offsety = r.getDimension( R.dimen.shadow_height );
			
	        // 0xFF000000 is opaque black in ARGB. Radius and offsets come from dimension
	        // resources, so they scale with screen density.
	        title.setShadowLayer( radius, offsetx, offsety, 0xFF000000 );

	        // Display current action credits balance
	        long credits = ActionCredits.getCreditBalance();
	        
	        TextView creditBalance = (TextView) layout.findViewById( R.id.creditBalance );
	        
	        // A negative balance from ActionCredits is treated as an error reading rather than as
	        // a real amount.
	        if( credits >= 0 )
		    {
		        creditBalance.setText( "Action Credits: " + credits );
		    }
		    else
		    {
		    	creditBalance.setText( "Action Credits: Error" );	    	
		    	// Zeroing the balance after an error makes the shortfall below equal the full
		    	// cost.
		    	credits = 0;
	    	}

	        // Display the cost of the fishing location that user has not yet purchased
	        long creditsNeeded = cost - credits;

	        creditBalance.setTypeface( getTypeface( context, "BPreplayBold.otf" ) );
	        
	        TextView locationCost = (TextView) layout.findViewById( R.id.locationCost );
	        locationCost.setText( "Location Cost: " + cost );
	        locationCost.setTypeface( getTypeface( context, "BPreplayBold.otf" ) );
	        
	        // Display the number of action credits required to earn the next location.
	        TextView needed = (TextView) layout.findViewById( R.id.creditsNeeded );
	        // The value is cost minus balance. For example, a cost of 12 with a balance of 5 shows
	        // 7, and an error balance shows 12.
	        needed.setText( "Credits Needed: " + creditsNeeded );
	        needed.setTypeface( getTypeface( context, "BPreplayBold.otf" ) );
	        
	        //============================================================	        
	        Button okButton = (Button) layout.findViewById( R.id.okButton );
	        
	        // The handler captures the final dialog local, which is why the dialog is declared
	        // final.
	        okButton.setOnClickListener(
	        		new View.OnClickListener() 
	        		{
						public void onClick( View v ) 
						{
							// Set the dialog selection and close the dialog
							dialog.setDialogSelection( ActionCreditsConfirmDialog.OK );
							dialog.dismiss();							
						}
	        		});
	        
			//============================================================
	        
	        //============================================================	        
	        Button cancelButton = (Button) layout.findViewById( R.id.cancelButton );

	        cancelButton.setOnClickListener(
	        		new View.OnClickListener() 
	        		{
						public void onClick( View v ) 
						{
							// Set the dialog selection and close the dialog
							dialog.setDialogSelection( ActionCreditsConfirmDialog.CANCEL );
							dialog.dismiss();							
						}
	        		});
	        
			//============================================================

	        
	        //============================================================	        
	        Button moreInfoButton = (Button) layout.findViewById( R.id.actionCreditsInfo );
	        
	        moreInfoButton.setOnClickListener(
	        		new View.OnClickListener() 
	        		{
						public void onClick( View v ) 
						{
							// Set the dialog selection and close the dialog
							dialog.setDialogSelection( ActionCreditsConfirmDialog.MORE_INFO );
							dialog.dismiss();							
						}
	        		});
	        
			//============================================================

	        dialog.setContentView( layout );
	        
	        return( dialog );
	    }

	} // end of Builder

}  // end of ActionCreditsConfirmDialog class
