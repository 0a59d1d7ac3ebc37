/*
 * Builds the end-of-level dialog and records which button the player pressed. The Builder inflates
 * the layout and fills in the level-end message and the money earned. It then shows or hides the
 * cost text, the status message and the Next button, based on the game mode, the money earned and
 * the cost to advance. Each button stores one of the selection constants on the dialog and then
 * dismisses it. Callers read getDialogSelection once the dialog has closed.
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

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class LevelCompleteDialog extends Dialog {
	
	/**
	 * These four constants are the possible results held in dialogSelection. In this file only the
	 * Builder's click handlers assign them.
	 */
	public static final int	NEXT_LOCATION = 0;
	public static final int	CONFIRM_END_GAME = 1;
	public static final int END_GAME = 2;
	public static final int RETURN_TO_MENU = 3;

	/**
	 * Default result. It stays in place if the dialog is dismissed by anything other than its two
	 * buttons, such as the back key.
	 */
	private int dialogSelection = CONFIRM_END_GAME;
	
	public LevelCompleteDialog(Context context) {
		super(context);
	}

	public LevelCompleteDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public int getDialogSelection() {
		return dialogSelection;
	}

	public void setDialogSelection(int dialogSelection) {
		this.dialogSelection = dialogSelection;
	}


	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {
	    
		GoogleAnalyticsTracker analytics;
		private Context context;
		private View contentView;
		
	    /**
	     * Constructor
	     * @param context
	     */
	    public Builder(Context context, GoogleAnalyticsTracker analytics) {
	        this.context = context;
	        this.analytics = analytics;
	    }
	    
	  
	    /**
	     * Loads a font from the assets/fonts folder and creates a new Typeface on every call.
	     * createFromAsset throws if the file cannot be found.
	     */
	    protected Typeface getTypeface(Context context, String typefaceName) {
	    	return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
	    }

	    
	    /**
	     * Creates the custom dialog based on the arguments passed.
	     * Game mode 0 is challenge mode, game mode 1 is 'Choose a Location' mode.
	     */
	    public LevelCompleteDialog create(final int gameMode, String levelEndMessage, final int totalEarned, final int costToAdvance, boolean showWasabiRating) {
	        
	    	// gameMode is compared only against SaveGameData.CHALLENGE_MODE and
	    	// SELECT_LOCATION_MODE. A costToAdvance of zero or less means there is no next
	    	// location.
	    	LayoutInflater inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        final View layout = inflater.inflate(R.layout.level_complete_dialog, null);
	        // The dialog uses the FishingDialog style. An owner activity is attached only when the
	        // builder's context is an Activity.
	        final LevelCompleteDialog dialog = new LevelCompleteDialog(context, R.style.FishingDialog);
	        if (context instanceof Activity) {
	    		Activity activity = (Activity)context;
	    		dialog.setOwnerActivity(activity);
	    	}

	        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
	        dialog.addContentView(layout, layoutParams);
	        
	        // Levelend Message
	        TextView levelEndMessageText = (TextView)layout.findViewById(R.id.levelEndMessage);
	        levelEndMessageText.setTypeface(getTypeface(context, "BPreplayBold.otf"));
	        levelEndMessageText.setText(levelEndMessage);
	        Resources resources = context.getResources();
	        // The shadow radius and offsets come from dimension resources, so they follow the
	        // screen density.
	        float radius = resources.getDimension(R.dimen.shadow_radius);
			float xOffset = resources.getDimension(R.dimen.shadow_width);
			float yOffset = resources.getDimension(R.dimen.shadow_height);
			levelEndMessageText.setShadowLayer(radius, xOffset, yOffset, Color.BLACK);

	        
	     	// Money earned Message
	        TextView earnedText = (TextView)layout.findViewById(R.id.earned);
	        earnedText.setText("$" + totalEarned);
	        
	        // Cost to advance level Text
	        TextView costToAdvanceText = (TextView)layout.findViewById(R.id.costToAdvanceText);
	        // Example in challenge mode with cost 500 and earned 300: the cost line reads "It
	        // costs $500…", the message turns red with the not-enough-money text, and Next is
	        // hidden. With cost 0, the cost line is hidden and the congratulations message shows
	        // instead.
	        if (costToAdvance > 0 && gameMode == SaveGameData.CHALLENGE_MODE) {
		        costToAdvanceText.setText("It costs $" + costToAdvance + " to travel to the next location.");
	        } else if (gameMode == SaveGameData.SELECT_LOCATION_MODE) {
		        costToAdvanceText.setText("You have completed this location in 'Choose a Location' mode. Play in 'Challenge Mode' to unlock new locations.");
	        } else {
		        costToAdvanceText.setVisibility(View.GONE);
	        }

	        
	        // Message text
	        TextView messageText = (TextView)layout.findViewById(R.id.message);
	        if (gameMode != SaveGameData.CHALLENGE_MODE) {
		        messageText.setVisibility(View.GONE);
	        } else if (costToAdvance <= 0)  {
		        messageText.setText("Congratulations! You have finished the game!");
	        } else if (costToAdvance > totalEarned) {
		        messageText.setText("You don't have enough money to advance!");
		        messageText.setTextColor(Color.RED);
	        } else {
		        messageText.setVisibility(View.GONE);	        	
	        }
	        
	        // Next Level Button
	        Button nextLocationButton = (Button)layout.findViewById(R.id.nextLocationButton);
	        // Next stays visible only in challenge mode with 0 < costToAdvance <= totalEarned. For
	        // example, cost 500 with 500 earned keeps it visible.
	        if (costToAdvance > totalEarned || costToAdvance <= 0 || gameMode != SaveGameData.CHALLENGE_MODE) {
		        nextLocationButton.setVisibility(View.GONE);	        	
	        }
	        nextLocationButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	dialog.setDialogSelection(NEXT_LOCATION);
	            	dialog.dismiss();
	            }
	        });
	        
	        // End Game Button
	        Button endGameButton = (Button)layout.findViewById(R.id.endGameButton);
	        // Outside challenge mode, this button leads back to location selection, and its
	        // handler stores RETURN_TO_MENU.
	        if (gameMode != SaveGameData.CHALLENGE_MODE) {
		        endGameButton.setText("Return to Location Selection");	        	
	        }
	        endGameButton.setOnClickListener(new android.view.View.OnClickListener() {     	
	            public void onClick(View v) {
	            	// This tests the same condition as the visible Next button, including
	            	// gameMode. An affordable advance in challenge mode therefore asks for
	            	// confirmation. Otherwise the result is END_GAME in challenge mode and
	            	// RETURN_TO_MENU in any other mode.
	            	if (gameMode == SaveGameData.CHALLENGE_MODE && costToAdvance <= totalEarned && costToAdvance > 0) {
		            	dialog.setDialogSelection(CONFIRM_END_GAME);
	            	} else if (gameMode == SaveGameData.CHALLENGE_MODE) { 
	            		dialog.setDialogSelection(END_GAME);
	            	} else {
	            		dialog.setDialogSelection(RETURN_TO_MENU);
	            	}
	            	// The selection is stored before dismissing, so any code that reacts to the
	            	// dismissal reads the new value.
	            	dialog.dismiss();
	            }
	        });
	  
	        dialog.setContentView(layout);
	        return dialog;
	    }
	}
}
