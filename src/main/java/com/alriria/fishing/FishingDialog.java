/*
 * Builds and runs the end-of-round dialog. The Builder collects a title, message, earnings text
 * and two caller-supplied button actions. create then inflates fishing_dialog, styles the title,
 * wires every button and, when one is given, moves a banner ad into the layout. Button1 and
 * button2 forward to their DialogInterface listeners with which values 1 and 2, then dismiss the
 * dialog. The bait shop and save game buttons start other activities and leave the dialog open.
 * Within this file the purchase button is the only caller of setDialogSelection, so a caller
 * reading getDialogSelection after dismissal otherwise sees QUIT.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alriria.adcontrol.AdNetworkController;
import com.alriria.adcontrol.BannerAd;

public class FishingDialog extends Dialog {
	private static final String ADMOB_ID = "YOUR_ADMOB_ID";
	
	/**
	 * Codes for dialogSelection, which callers read back through getDialogSelection after the
	 * dialog closes.
	 */
	public static final int CONTINUE = 0;
	public static final int BAIT_SHOP = 1;
	public static final int QUIT = 2;
	public static final int PURCHASE_FULL = 3;
	
	/**
	 * Starts as QUIT. Dismissal by the back key, button1 or button2 leaves QUIT in place unless a
	 * caller sets another value.
	 */
	private int dialogSelection = QUIT;
	
	public FishingDialog(Context context) {
		super(context);
	}

	public FishingDialog(Context context, int theme) {
        super(context, theme);
    }
	
	public int getDialogSelection() {
		return dialogSelection;
	}

	public void setDialogSelection(int dialogSelection) {
		this.dialogSelection = dialogSelection;
	}
	
	/**
	 * Starts BaitShop using the dialog's context. The dialog is not dismissed, so it is still
	 * showing when the user comes back.
	 */
	protected void displayBaitShopDialog() {
		Context context = getContext();
        Intent i = new Intent(context, BaitShop.class);
        context.startActivity(i);
	}
	
	/**
	 * Analytics are recorded only when the owner activity is a Fishing instance, and the owner is
	 * set only when the Builder's context was an Activity. The PackageName extra is attached only
	 * for a non-null package, so SaveGameScreen gets no such extra when expansionPackage is null.
	 */
	protected void displaySaveGameDialog(String expansionPackage) {
		// Record to analytics
		Activity owner = getOwnerActivity();
		if (owner != null && owner instanceof Fishing) {
			Fishing game = (Fishing) owner;
			game.recordAnalytics("End Of Round Dialog", "Save Game");
		}
		
		
		Context context = getContext();
        Intent i = new Intent(context, SaveGameScreen.class);
        if (expansionPackage != null) {
	        i.putExtra("PackageName", expansionPackage);
        }
        context.startActivity(i);
	}
	
	/**
	 * Holds the configuration until create runs. Setters only store values and return this for
	 * chaining, and only create touches views, so the setters can be called in any order.
	 */
	public static class Builder {
		private Context context;
		private String message;
		private String title;
		private String earned;
		private String totalEarned;
		private View contentView;
		
		OnClickListener button1Listener;
		private String button1Text;
		
		/**
		 * Fixed labels applied in create. No setter changes them.
		 */
		private String baitShopText = "Buy Bait";
		private OnClickListener baitShopButtonListener;
		
		private String saveGameText = "Save Game";
		
		OnClickListener button2Listener;
		private String button2Text;
		
		private String expansionPackage;
		
		AdNetworkController bannerAd;
		
		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
		
		/**
		 * Resolves a string resource. The cast needs plain text, because getText returns a styled
		 * CharSequence that is not a String for marked-up resources.
		 */
		public Builder setMessage(int message) {
			this.message = (String)context.getText(message);
			return this;
		}
		
		public Builder setEarned(String value) {
			this.earned = value;
			return this;
		}
		
		public Builder setTotalEarned(String value) {
			this.totalEarned = value;
			return this;
		}
		
		public Builder setTitle(String message) {
			this.title = message;
			return this;
		}
		
		public Builder setTitle(int message) {
			this.title = (String)context.getText(message);
			return this;
		}
		
		public Builder setContentView(View view) {
			this.contentView = view;
			return this;
		}
		
		public Builder setButton1(String text, android.content.DialogInterface.OnClickListener listener) {
            this.button1Listener = listener;
            this.button1Text = text;
            return this;
        }
		
		public Builder setButton1(int text, android.content.DialogInterface.OnClickListener listener) {
			this.button1Listener = listener;
            this.button1Text = (String)context.getText(text);
            return this;
		}
		
		public Builder setButton2(String text, android.content.DialogInterface.OnClickListener listener) {
            this.button2Listener = listener;
            this.button2Text = text;
            return this;
        }
		
		public Builder setButton2(int text, android.content.DialogInterface.OnClickListener listener) {
			this.button2Listener = listener;
            this.button2Text = (String)context.getText(text);
            return this;
		}
		
		/**
		 * Loads the named font from the assets fonts folder on every call, so each create builds a
		 * new Typeface.
		 */
		protected Typeface getTypeface(Context context, String typefaceName) {
			return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
		}
        
        /**
         * Builds a new FishingDialog on each call. expansionPackage may be null; it decides the
         * save-game extra and whether the purchase button shows. banner is placed in adLayout only
         * when it is a BannerAd with a view.
         */
        public FishingDialog create(String expansionPackage, AdNetworkController banner) {
        	
        	this.expansionPackage = expansionPackage;
        	this.bannerAd = banner;

            LayoutInflater inflater = (LayoutInflater)context
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The owner activity is set only for an Activity context. Without it,
            // displaySaveGameDialog skips analytics.
            final FishingDialog dialog = new FishingDialog(context, R.style.FishingDialog);
            if (context instanceof Activity) {
            	Activity activity = (Activity) context;
            	dialog.setOwnerActivity(activity);
            }
            
            // Inflated with no parent so that it can be attached to the dialog afterwards.
            View layout = inflater.inflate(R.layout.fishing_dialog, null);

            // The layout and banner are added here only for an Activity context. The
            // setContentView at the end installs the layout for every context type.
            if (context instanceof Activity) {
            	Activity activity = (Activity) context;
            	ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            	dialog.addContentView(layout, layoutParams);
            	
            	// Add banner ad view
            	if (bannerAd != null) {
                	View adView = null;
                	
                	// Only a BannerAd exposes a view. Any other AdNetworkController leaves adView
                	// null, and no ad appears in the dialog.
                	if (bannerAd instanceof BannerAd) {
                		adView = ((BannerAd) bannerAd).getAdView();
                	}
                	
                	if (adView != null) {
	                	RelativeLayout adLayout = (RelativeLayout) layout.findViewById(R.id.adLayout);
	                	
	                	// Make sure the ad view is removed from its parent layout
	                	ViewParent parent = adView.getParent();
	                	// A View may have only one parent, and addView throws
	                	// IllegalStateException otherwise. An ad view that was shown before is
	                	// therefore detached from its old RelativeLayout first. A parent of any
	                	// other type is left attached.
	                	if (parent != null) {
	                		if (parent instanceof RelativeLayout) {
	                			RelativeLayout parentLayout = (RelativeLayout) parent;
	                			parentLayout.removeView(adView);
	                		}
	                	}
	                	
	                	adLayout.addView(adView);
            		}
            	}
            	
            }
            
            // set the dialog title
            TextView dialogTitle = (TextView) layout.findViewById(R.id.dialog_title);
            dialogTitle.setText(title);
            // The title uses the bundled BPreplayBold.otf font with a black shadow. The shadow's
            // radius and x/y offsets come from dimension resources in pixels.
            Typeface typeface = getTypeface(context, "BPreplayBold.otf");
    		dialogTitle.setTypeface(typeface);
    		
    		// Shadow Layer settings
    		Resources resources = context.getResources();
    		float sRadius = resources.getDimension(R.dimen.shadow_radius);
    		float sWidth = resources.getDimension(R.dimen.shadow_width);
    		float sHeight = resources.getDimension(R.dimen.shadow_height);
    		dialogTitle.setShadowLayer(sRadius, sWidth, sHeight, Color.BLACK);
    		
            Button button1 = (Button) layout.findViewById(R.id.button1);
            // A null label hides the button with GONE so it takes no space. A label with a null
            // listener shows a button whose clicks do nothing and do not dismiss.
            if (button1Text != null) {
                button1.setText(button1Text);
            	if (button1Listener != null) {
	                button1.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							// which is passed as 1 so that a listener shared by both buttons can
							// tell them apart. The listener runs before dismiss, while the dialog
							// is still showing.
							button1Listener.onClick(dialog, 1);
							// Close the Dialog
							dialog.dismiss();
						}
					});
            	}
            }
            else {
            	button1.setVisibility(View.GONE);
            }
            
            Button baitShopButton = (Button) layout.findViewById(R.id.baitShopButton);
            // The null check lets a layout without this button still build. A click opens the bait
            // shop without closing the dialog.
            if (baitShopButton != null) {
            	baitShopButton.setText(baitShopText);
            	baitShopButton.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
						dialog.displayBaitShopDialog();
					}
				});
            }
            
            Button saveGameButton = (Button) layout.findViewById(R.id.saveGameButton);
            if (saveGameButton != null) {
            	saveGameButton.setText(saveGameText);
            	// Copies the field into a final local captured by the handler, so the click uses
            	// the package given to this create call.
            	final String locationPackage = expansionPackage;
            	saveGameButton.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
						dialog.displaySaveGameDialog(locationPackage);
					}
				});
            }
            
            Button button2 = (Button) layout.findViewById(R.id.button2);
            if (button2Text != null) {
            	button2.setText(button2Text);
            	if (button2Listener != null) {
	            	button2.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							// Same as button1, but with which set to 2.
							button2Listener.onClick(dialog, 2);
							// Close the Dialog
							dialog.dismiss();
						}
					});
            	}
            }
            else {
            	button2.setVisibility(View.GONE);
            }
            
            // This button has no null check, so fishing_dialog must contain purchaseFullButton or
            // create fails here.
            Button purchaseFullButton = (Button) layout.findViewById(R.id.purchaseFullButton);
        	purchaseFullButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					dialog.setDialogSelection(PURCHASE_FULL);
					// Close the Dialog
					dialog.dismiss();
				}
			});
        	
        	Log.i("FishingDialog", "expansionPackage: " + expansionPackage);
        	// For example, a package named com.example.full hides the purchase button. A null
        	// package, or one ending otherwise, keeps it visible.
        	if (expansionPackage != null && expansionPackage.endsWith("full")) {
	            purchaseFullButton.setVisibility(View.GONE);
			}
        	
            // set the dialog content    
            if (contentView != null) {
            	ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            	
            	LinearLayout dialogContent = (LinearLayout) layout.findViewById(R.id.dialog_content);
                dialogContent.removeAllViews();
                dialogContent.addView(contentView, layoutParams);
            }
            else {
            	TextView dialogMessage = (TextView) layout.findViewById(R.id.message);
            	TextView dialogEarned = (TextView) layout.findViewById(R.id.earned);
            	TextView dialogTotalEarned = (TextView) layout.findViewById(R.id.totalEarned);
                if (message != null) {
                    dialogMessage.setText(message);
                }
                else {
                	dialogMessage.setVisibility(View.GONE);
                }
                if (earned != null) {
                    dialogEarned.setText(earned);
                }
                else {
                	dialogEarned.setVisibility(View.GONE);
                }
                if (totalEarned != null) {
                    dialogTotalEarned.setText(totalEarned);
                }
                else {
                	dialogTotalEarned.setVisibility(View.GONE);
                }
            }
            
            // Makes the fully configured layout the dialog's whole content for any context type,
            // then hands the unshown dialog to the caller.
            dialog.setContentView(layout);
            return dialog;
        }
        
        
        
	}
}
