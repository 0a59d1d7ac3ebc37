/*
 * Builds a prompt that offers the next unpurchased location for tokens. Builder.create gets the
 * last purchased level and the maximum level from Util, then looks up the following Location for
 * its name, token cost and two preview bitmaps, and puts them into an inflated layout.
 * resetTokenCount compares the token balance with that cost to choose between a gold and a red
 * balance display. The Cancel and Buy buttons store a selection code on the dialog before
 * dismissing it, and Buy also stores the cost, so callers read getDialogSelection and
 * getLocationCost once the dialog is dismissed.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alriria.appcontrol.AppControl;
import com.alriria.fishing.levels.Levels;
import com.alriria.fishing.levels.Location;
import com.alriria.fishing.levels.Locations;
import com.alriria.util.Util;

public class PocketChangeDialog extends Dialog {

	/**
	 * Starts at 0, which matches neither CANCEL nor BUY, so a dismissal that does not come from
	 * either button leaves it at 0.
	 */
	private int dialogSelection = 0;
	/**
	 * Set only by the Buy listener, from the builder's cost; it stays 0 after Cancel or any other
	 * dismissal.
	 */
	private int locationCost = 0;
	
	/**
	 * Selection codes written by the buttons; 0 is kept free to mean that no button made the
	 * choice.
	 */
	public static final int CANCEL = 1;
	public static final int BUY = 2;
	
	public PocketChangeDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public PocketChangeDialog(Context context) {
		super(context);
	}
	
	public int getDialogSelection() {
		return dialogSelection;
	}
	
	public void setDialogSelection(int selection) {
		dialogSelection = selection;
	}
	
	public int getLocationCost() {
		return locationCost;
	}
	
	public void setLocationCost(int cost) {
		locationCost = cost;
	}

    /**
     * Builds the dialog offering the next location for tokens.
     *
     */
    public static class Builder {
        /**
         * Must be a Fishing and not a plain Context, because create calls getGameData,
         * getRemoteContext and getExpansionPackage on it.
         */
        private Fishing context;

        /**
         * Kept as fields so resetTokenCount can update them. They are assigned inside create, so
         * resetTokenCount works only after create has looked them up.
         */
        private TextView pcBalanceGold;
        private TextView pcBalanceRed;
        private View goldDisplay;
        private View redDisplay;
        private int numTokens;
        /**
         * Cost of the offered location, set by create. resetTokenCount reads it, and so does the
         * Buy listener, which reads this builder field at click time.
         */
        int locationCost;
        

        public Builder(Fishing context) {
            this.context = context;
        }
        
        
        /**
         * Loads a font from the assets "fonts/" folder; create calls it once per styled label, and
         * each call builds a new Typeface.
         */
        protected Typeface getTypeface(Fishing context, String typefaceStr)
        {
        	AssetManager am = context.getAssets();
        	return Typeface.createFromAsset(am, "fonts/" + typefaceStr);
        }
        
        public PocketChangeDialog create() {
            String locationName = "";
            // 5 is the cost shown when no next location is found, either because everything is
            // purchased or because the lookup returns null.
            locationCost = 5;
            Bitmap previewBitmap1 = null;
            Bitmap previewBitmap2 = null;

            GameData gameData = context.getGameData();
            Levels levels = gameData.getLevels();
            Locations locations = levels.getLocations();

            Context controlContext = context.getRemoteContext();
            String controlPackageName = context.getExpansionPackage();

            // For example, lastLevel 3 and maxLevel 5 lead to a lookup of location 4. With
            // lastLevel 5 the name stays empty, the cost stays 5 and no previews load.
            int lastLevel = Util.getLastLocationPurchased(context, controlContext, controlPackageName);
            int maxLevel = Util.getMaxLevel(controlContext, controlPackageName);

            // all locations purchased
            if (lastLevel >= maxLevel) {
                // nothing to do here
            } else {
                // if any left to purchase, get cost and name of next location
                Location location = locations.getLocation(lastLevel + 1);

                if (location != null) {
                    locationName = location.getName();
                    locationCost = location.getCredits();
                    Resources resources;
                    String packageName;
                    // Previews come from the remote control context's resources and package when
                    // that context exists, and otherwise from this app's own.
                    if (controlContext != null) {
                        resources = controlContext.getResources();
                        packageName = controlContext.getPackageName();
                    } else {
                        resources = context.getResources();
                        packageName = context.getPackageName();
                    }
                    previewBitmap1 = location.getPreviewBitmap1(packageName, resources);
                    previewBitmap2 = location.getPreviewBitmap2(packageName, resources);
                }
            }

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent; its width and height come from the layout params passed to
            // addContentView below.
            View layout = inflater.inflate(R.layout.pocket_change_get_location, null);

            // instantiate the dialog with the custom Theme
            final PocketChangeDialog dialog = new PocketChangeDialog(context, R.style.FishingDialog);

            // An owner activity is attached only when the context really is an Activity.
            if (context instanceof Activity) {
                Activity a = (Activity) context;
                dialog.setOwnerActivity(a);
            }

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 		// width
                    ViewGroup.LayoutParams.WRAP_CONTENT  // height
                    );
            dialog.addContentView(layout, lp);
            


            // title font
            TextView txtLocationLabel = (TextView) layout
                    .findViewById(R.id.dialogTitle);
            txtLocationLabel.setTypeface(getTypeface(context, "BPreplayBold.otf"));

            TextView txtLocation = (TextView) layout
                    .findViewById(R.id.locationText);
            txtLocation.setTypeface(getTypeface(context, "BPreplayBold.otf"));
            txtLocation.setText(locationName);
            
            TextView txtCost= (TextView) layout
                    .findViewById(R.id.costText);
            txtCost.setTypeface(getTypeface(context, "BPreplayBold.otf"));
            // A cost of 12 displays as "12 Tokens".
            txtCost.setText(Integer.toString(locationCost) + " Tokens");

            
            ImageView preview1 = (ImageView) layout.findViewById(R.id.previewImage1);
            ImageView preview2 = (ImageView) layout.findViewById(R.id.previewImage2);
            
            // A preview is replaced only when the view exists in the layout and its bitmap loaded;
            // otherwise the layout's own image stays.
            if (preview1 != null  && previewBitmap1 != null) {
                preview1.setImageBitmap(previewBitmap1);
            }
            
            if (preview2 != null && previewBitmap2 != null) {
                preview2.setImageBitmap(previewBitmap2);
            }

            // The shadow sizes come from this app's resources and are applied to the title label
            // only.
            Resources r = context.getResources();
            float radius = r.getDimension(R.dimen.shadow_radius);
            float dx = r.getDimension(R.dimen.shadow_width);
            float dy = r.getDimension(R.dimen.shadow_height);
            int col = Color.BLACK;
            txtLocationLabel.setShadowLayer(radius, dx, dy, col);
            
            pcBalanceGold = (TextView) layout.findViewById(R.id.pcBalanceGold);
            pcBalanceRed = (TextView) layout.findViewById(R.id.pcBalanceRed);
            
            goldDisplay =  layout.findViewById(R.id.pcDisplayGold);
            redDisplay = layout.findViewById(R.id.pcDisplayRed);
            
            // Must run after the four balance views are looked up and after locationCost is set,
            // because it writes those views and compares against the cost.
            resetTokenCount();

            goldDisplay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (AppControl.isPocketChangeEnabled()) {
                    }
                }
            });
            
            redDisplay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (AppControl.isPocketChangeEnabled()) {
                    }
                }
            });
            

            Button cancelButton = (Button) layout.findViewById(R.id.cancelButton);
            // CANCEL is recorded before dismiss so the code is already in place when the dismissal
            // is observed.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.setDialogSelection(CANCEL);
                    dialog.dismiss();
                }
            });
            
            Button buyButton = (Button) layout.findViewById(R.id.buyButton);
            buyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Copies the cost onto the dialog so it can be read after the builder is gone.
                    dialog.setLocationCost(locationCost);
                    dialog.setDialogSelection(BUY);
                    dialog.dismiss();
                }
            });
            
            dialog.setContentView(layout);
            return dialog;
        }
        
        /**
         * Both branches set the balance to 0, and a negative value would be raised to 0. Both
         * labels show it, and the red display is shown when the balance is below the cost. With
         * cost 5, 0 < 5 shows red and hides gold; with cost 0 the comparison is false and gold
         * shows.
         */
        public void resetTokenCount() {
            if (AppControl.isPocketChangeEnabled()) {
                numTokens = 0;
            } else {
                numTokens = 0;
            }
            if (numTokens < 0) {
                numTokens = 0;
            }
            pcBalanceGold.setText(Integer.toString(numTokens));
            pcBalanceRed.setText(Integer.toString(numTokens));

            if (numTokens < locationCost) {
                goldDisplay.setVisibility(View.GONE);
                redDisplay.setVisibility(View.VISIBLE);
            } else {
                redDisplay.setVisibility(View.GONE);
                goldDisplay.setVisibility(View.VISIBLE);
            }

        }

    }
}
