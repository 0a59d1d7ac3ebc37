/*
 * Shows a dialog with a bait's name, description and a prompt, either to buy the bait in the shop
 * or to pick it, and records whether the player confirmed. Builder.create inflates the layout and
 * builds the dialog with the FishingDialog theme. It attaches the dialog to the owning activity
 * when there is one, and wires the two buttons to set the canceled flag before dismissing. Each
 * constructor stores its arguments and then calls init, which reads the child views from the
 * layout and chooses the prompt text. Callers read dialogCanceled() after dismissal to learn the
 * outcome, and the back key counts as a cancel.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.help.TutorialController;
import com.alriria.util.Util;

public class BaitDetailsDialog extends Dialog {
	private static final int EXIT_MENU_ITEM = Menu.FIRST;
	
	private static final String TRY_TEXT = "Try It";
	private static final String FINISH_TEXT = "Finish";
	private static final String PREVIOUS_TEXT = "Previous";
	private static final String NEXT_TEXT = "Next";
	
	private View layout;
	private Bait bait;
	private boolean isBaitShop;
	private TextView titleView;
	private TextView descriptionView;
	private TextView promptView;
	private Button okButton;
	private Button cancelButton;
	private TutorialController tutorialController;
	/**
	 * Level and game mode only matter in the shop, where level 1 in challenge mode can add a
	 * travel-money warning.
	 */
	private int level;
	private int gameMode;
	/**
	 * Non-null while an expansion pack is played; it enables the shared-money warning and picks
	 * the amount in the travel warning.
	 */
	private String expansionPackage;
	/**
	 * Outcome flag read by the caller; false until a cancel action sets it.
	 */
	private boolean dialogCanceled;
	
	public static class Builder {
		private Context context;
		private View contentView;
		private Bait bait;
		private boolean isBaitShop;
		private int level;
		private int gameMode;
		private String expansionPackage;
		
        /**
         * Only captures the arguments; nothing is inflated until create is called.
         */
        public Builder(Context context, Bait bait, boolean isBaitShop, int level, int gameMode, String expansionPackage) {
            this.context = context;
            this.bait = bait;
            this.isBaitShop = isBaitShop;
            this.level = level;
            this.gameMode = gameMode;
            this.expansionPackage = expansionPackage;
        }
        
        public BaitDetailsDialog create() {
        	
        	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	View layout = inflater.inflate(R.layout.bait_details_dialog, null);
        	
        	final BaitDetailsDialog dialog = new BaitDetailsDialog(
        		context,
        		R.style.FishingDialog,
        		layout,
        		bait,
        		isBaitShop,
        		level,
        		gameMode,
        		expansionPackage);
        	
        	// The owner activity is set only when the context really is an activity, so a plain
        	// context still yields a working dialog.
        	if(context instanceof Activity) {
	        	Activity activity = (Activity)context;
	        	dialog.setOwnerActivity(activity);
        	}
        	
        	ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
	        	ViewGroup.LayoutParams.FILL_PARENT,
	        	ViewGroup.LayoutParams.WRAP_CONTENT);
	        dialog.addContentView(layout, layoutParams);
        	
        	//Set the ok button listener
        	Button okButton = (Button)layout.findViewById(R.id.okButton);
        	// Both listeners set the flag before dismissing, so a dismiss listener already sees
        	// the final outcome.
        	okButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                    	dialog.setDialogCanceled(false);
                        dialog.dismiss();
                    }
                });
        	
        	//Set the cancel button listener
        	Button cancelButton = (Button)layout.findViewById(R.id.cancelButton);
        	cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                    	dialog.setDialogCanceled(true);
                        dialog.dismiss();
                    }
                });

            dialog.setContentView(layout);
            return dialog;
        }
	}
	
	/**
	 * The fields must be assigned before init, which reads layout, bait and the shop settings.
	 */
	public BaitDetailsDialog(
	        Context context,
	        int theme,
	        View layout,
	        Bait bait,
	        boolean isBaitShop,
	        int level,
	        int gameMode,
	        String expansionPackage) {
		
		super(context, theme);
		
		this.layout = layout;
		this.bait = bait;
		this.isBaitShop = isBaitShop;
		this.level = level;
		this.gameMode = gameMode;
		this.expansionPackage = expansionPackage;
		
		init(context);
	}

	public BaitDetailsDialog(
	        Context context,
	        View layout,
	        Bait bait,
	        boolean isBaitShop,
	        int level,
	        int gameMode,
	        String expansionPackage) {
		
		super(context);
		
		this.layout = layout;
		this.bait = bait;
		this.isBaitShop = isBaitShop;
		this.level = level;
		this.gameMode = gameMode;
		this.expansionPackage = expansionPackage;
		
		init(context);
	}
	
	/**
	 * The layout must contain the title, description, prompt and both button views; a missing id
	 * leaves a null field that fails when it is used below.
	 */
	private void init(Context context) {
		
		this.titleView = (TextView)layout.findViewById(R.id.bait_name);
		this.descriptionView = (TextView)layout.findViewById(R.id.description);
		this.promptView = (TextView)layout.findViewById(R.id.prompt);
		this.cancelButton = (Button)layout.findViewById(R.id.cancelButton);
		this.okButton = (Button)layout.findViewById(R.id.okButton);

		titleView.setText(bait.getName());
        
        Typeface typeface = this.getTypeface(context, "BPreplayBold.otf");
        titleView.setTypeface(typeface);
        
    	Resources res = context.getResources();
    	float radius = res.getDimension(R.dimen.shadow_radius);
    	float x = res.getDimension(R.dimen.shadow_width);
    	float y = res.getDimension(R.dimen.shadow_height);
    	// Shadow radius and offsets come from dimension resources, so they follow the screen's
    	// density.
    	titleView.setShadowLayer(radius, x, y, Color.BLACK);

        descriptionView.setText(bait.getDescription());
        
      // Set to visible first because only the owned-bait branch below hides it.
      cancelButton.setVisibility(View.VISIBLE);
        
      if(this.isBaitShop) {
      	
      	int cost = bait.getCost();

      	// A negative cost marks a bait that is already owned
      	if(cost < 0) {
              promptView.setText("Purchased");
              // An owned bait has nothing to confirm, so only the OK button is left.
              cancelButton.setVisibility(View.GONE);
      	}
      	else {
              String message = "Purchase this lure for $" + cost + "?";
              
              // The shared-money warning appears at most once, because the flag is stored right
              // away; while it is shown, the travel warning is skipped for this dialog.
              if(expansionPackage != null && !Util.getBaitShopExpansionWarningViewed(context)) {
		        	message = "Warning, money you spend while playing an expansion pack will affect the amount available in the original game. " + message;
		        	Util.setBaitShopExpansionWarningViewed(context, true);
              }
              else if(level == 1) {
		        	// Example: at level 1 in challenge mode with cost 300, the travel warning is
		        	// prepended, naming $500 for the one package root tested below and $1000
		        	// otherwise; a cost of 299 shows only the plain question.
		        	if(gameMode == SaveGameData.CHALLENGE_MODE && cost >= 300) {
		        		if(expansionPackage != null && Util.getPackageRoot(expansionPackage).equals("com.alriria.riverfishing"))
		        			message = "Warning, you will need $500 at the end of the 5th Round to travel to the next location. " + message;
		        		else
		        			message = "Warning, you will need $1000 at the end of the 5th Round to travel to the next location. " + message;
		        	}
              }
                  
              promptView.setText(message);
      	}
      }
	    else {
	        // Outside the shop the same dialog confirms a selection, and the cancel button stays
	        // visible.
	        promptView.setText("Select this lure?");
        }
	}
	
	protected Typeface getTypeface(Context context, String fileName) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
	}
	
	public void setDialogCanceled(boolean dialogCanceled) {
		this.dialogCanceled = dialogCanceled;
	}
	
	public boolean dialogCanceled() {
		return dialogCanceled;
	}
	
	/**
	 * Back is consumed here and reported as a cancel; other keys go to the default handling.
	 */
	@Override
	   public boolean onKeyDown(int keyCode, KeyEvent msg) {
	        boolean processed = true;
	        
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	dialogCanceled = true;
	            this.dismiss();
	        } else {
	            processed = super.onKeyDown(keyCode, msg);
	        }
	        return processed;
	    }
}
