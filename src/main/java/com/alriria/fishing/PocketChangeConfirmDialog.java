/*
 * Builds a themed confirmation dialog that offers to buy the next location. It shows a token
 * balance, the location's cost and how many tokens are still needed, plus OK, Cancel and More Info
 * buttons. The Builder finds the next unpurchased location through Util and the game's Locations
 * and reads its credit cost. Each button records its choice in the dialog's dialogSelection field
 * before dismissing, so the choice can be read through getDialogSelection after the dialog closes.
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

import com.alriria.appcontrol.AppControl;
import com.alriria.fishing.levels.Levels;
import com.alriria.fishing.levels.Location;
import com.alriria.fishing.levels.Locations;
import com.alriria.util.Util;

public class PocketChangeConfirmDialog extends Dialog {
	
	/**
	 * Selection codes stored by the buttons and returned by getDialogSelection.
	 */
	public static final int CANCEL = 0;
	public static final int OK = 1;
	public static final int MORE_INFO = 2;
	
	/**
	 * Starts as CANCEL, so a dismissal that does not go through one of the buttons reports CANCEL.
	 */
	private int dialogSelection = CANCEL;

	//Constructors
    public PocketChangeConfirmDialog(Fishing context) {
        super(context);

    }

    public PocketChangeConfirmDialog(Fishing context, int theme) {
        super(context, theme);

    }
    
    public int getDialogSelection() {
    	return dialogSelection;
    }
    
    public void setDialogSelection(int selection) {
    	dialogSelection = selection;
    	
    }
	
	/**
	 * Holds the Fishing context used for the layout, fonts, game data and purchase lookups; create
	 * builds a fresh dialog on each call.
	 */
	public static class Builder {
		
		private Fishing context;
	    private View contentView;
	    
	    public Builder(Fishing context) {
	        this.context = context;
	    }
	    
	    protected Typeface getTypeface(Context con,String fontName)
	    {
	    	return Typeface.createFromAsset(con.getAssets(), "fonts/"+fontName);
	    }
	    
	    public PocketChangeConfirmDialog create() {
	    	
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View layout = inflater.inflate(R.layout.pocket_change_confirm_screen, null);
	        // instantiate the dialog with the custom Theme
	        final PocketChangeConfirmDialog dialog = new PocketChangeConfirmDialog(context, R.style.FishingDialog);
	        
	        // The owner activity is set only when the context is an Activity at runtime.
	        if (context instanceof Activity) {
	        	
	        	Activity activity = (Activity) context;
	        	dialog.setOwnerActivity(activity);
	        	
	        }
	        
	        GameData gameData = context.getGameData();
	        Levels levels = gameData.getLevels();
	        Locations locations = levels.getLocations();
	        
	        Context remoteContext = context.getRemoteContext();
	        String expansionPackage = context.getExpansionPackage();
	        // All four values start at 0 and stay 0 unless the lookups below change them.
	        int locationToBuy = 0,locationCost = 0,tokensNeeded = 0, tokenCount = 0;
	        
	        int lastLocationPurchased = Util.getLastLocationPurchased(context, remoteContext, expansionPackage);
	        int maxLevel = Util.getMaxLevel(remoteContext, expansionPackage);
	        // When the last purchased location has reached the max level, nothing is left to buy,
	        // so the location and cost stay 0.
	        if (lastLocationPurchased < maxLevel) {
	        	
	        	//Advance to next location to purchase
	        	locationToBuy = lastLocationPurchased + 1;
	        	
	        	Location location = locations.getLocation(locationToBuy);
	        	// A location id with no entry in Locations leaves the cost at 0.
	        	if (location != null) {
	        		locationCost = location.getCredits();
	        	} 
	        	
	        }
	        
	        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        dialog.addContentView(layout, params);

	        TextView textView = (TextView) layout.findViewById(R.id.welcomeTitle);
	    	Typeface bPreplayTypeface = getTypeface(context,"BPreplayBold.otf");
	        textView.setTypeface(bPreplayTypeface);
	        Resources rs= context.getResources();
	        float radius=rs.getDimension(R.dimen.shadow_radius);
	        float width=rs.getDimension(R.dimen.shadow_width);
	        float height=rs.getDimension(R.dimen.shadow_height);
	       
	        textView.setShadowLayer(radius,width,height , Color.BLACK);

	        AppControl.isPocketChangeEnabled();
	        
	        // Example: last purchased 2 with max level 5 gives location 3; if that location costs
	        // 500 credits, then with tokenCount at 0 the dialog shows 500 tokens needed.
	        tokensNeeded = locationCost - tokenCount;

	        textView = (TextView) layout.findViewById(R.id.tokenBalance);
	        
	        final CharSequence tokenBalanceString = "Your Tokens: " + tokenCount;	        
	        textView.setText(tokenBalanceString);
	        bPreplayTypeface = getTypeface(context,"BPreplayBold.otf");
	        textView.setTypeface(bPreplayTypeface);

	        textView = (TextView) layout.findViewById(R.id.locationCost);
	        final CharSequence costString = "Location Cost: " + locationCost;
	        textView.setText(costString);
	        bPreplayTypeface = getTypeface(context,"BPreplayBold.otf");
	        textView.setTypeface(bPreplayTypeface);

	        textView = (TextView) layout.findViewById(R.id.tokensNeeded);
	        final CharSequence tokensNeededString = "Tokens Needed: " + tokensNeeded;
	        textView.setText(tokensNeededString);
	        bPreplayTypeface = getTypeface(context,"BPreplayBold.otf");
	        textView.setTypeface(bPreplayTypeface);

	        Button okButton = (Button) layout.findViewById(R.id.okButton);
	        // Each button stores its choice before dismissing, so the selection is already set
	        // when dismissal handling runs.
	        okButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	dialog.setDialogSelection(OK);
	            	dialog.dismiss();
	            	
	            }
	        });
	        
	        Button cancelButton = (Button) layout.findViewById(R.id.cancelButton);
	        cancelButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	dialog.setDialogSelection(CANCEL);
	            	dialog.dismiss();
	            	
	            }
	        });
	        
	        Button moreInfoButton = (Button) layout.findViewById(R.id.pocketChangeInfo);
	        moreInfoButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	dialog.setDialogSelection(MORE_INFO);
	            	dialog.dismiss();

	            }
	        });
	        
	        dialog.setContentView(layout);
		    return dialog;
		    
	    }
	}

}
