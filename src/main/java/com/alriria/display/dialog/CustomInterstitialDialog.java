/*
 * Shows an interstitial ad inside a themed dialog and tracks whether the dialog is on screen. The
 * nested Builder inflates the custom_interstitial layout. It moves a caller-supplied ad view into
 * the layout's adLayout container, sized in density pixels, and sets the close button to record
 * CANCEL and dismiss. Callers show the dialog with showDialog and close it with closeDialog, which
 * dismisses only while the visibility flag set by showDialog is still up. Only onDialogDismissed
 * clears that flag.
 */
package com.alriria.display.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alriria.fishing.R;
import com.alriria.util.Util;

public class CustomInterstitialDialog extends Dialog {
	private static final String LOG_TAG = "CustomInterstitialDialog";
	
	/**
	 * OK and CANCEL here are 0 and 1, while UpgradePromptDialog uses CANCEL 0 and UPGRADE 1, so
	 * selections from the two dialogs cannot be compared by value.
	 */
	public static final int OK = 0;
	public static final int CANCEL = 1;
	/**
	 * Set by showDialog and cleared by onDialogDismissed; closeDialog checks it so that dismiss is
	 * skipped when the dialog was not shown through showDialog.
	 */
	private boolean dialogVisible = false;
    // this determines whether the dialog was clicked ok or cancel 
	private int dialogSelection = CANCEL;
	
	public CustomInterstitialDialog(Context context) {
		super(context);
	}

	public CustomInterstitialDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * @return the dialogSelection
	 */
	public int getDialogSelection() {
		return dialogSelection;
	}
	
	/**
	 * @param dialogSelection the dialogSelection to set
	 */
	public void setDialogSelection(int dialogSelection) {
		this.dialogSelection = dialogSelection;
	}

	public void showDialog() {
		dialogVisible = true;
		show();
	}
	
	public void onDialogDismissed() {
		dialogVisible = false;
	}
	
	/**
	 * Any Exception or Error from dismiss is logged and swallowed, so a caller closing the dialog
	 * never sees it thrown.
	 */
	public void closeDialog() {
		
		if (dialogVisible) {
			try {
				dismiss();
			} catch (Exception e) {
				Log.e(LOG_TAG, "Exception dismissing dialog", e);
			} catch (Error e) {
				Log.e(LOG_TAG, "Error dismissing dialog", e);
			}
		}
	}
	
	public static class Builder {
		private Context context;
		private View contentView;
		private GoogleAnalyticsTracker analytics;
		private View adView;
		private int adWidth;
		private int adHeight;
		
		/**
		 * The ad view and tracker are held until create runs; adWidth and adHeight are in
		 * density-independent units and are scaled to pixels there.
		 */
		public Builder(Context context, int adWidth, int adHeight, View adView, GoogleAnalyticsTracker analytics) {
			this.context = context;
			this.adWidth = adWidth;
			this.adHeight = adHeight;
			this.analytics = analytics;
			this.adView = adView;
		}
		
		protected Typeface getTypeface(Context context, String typefaceName) {
		    return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
	    }
		
		public CustomInterstitialDialog create() {
	    	View layout = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
			        R.layout.custom_interstitial,
			        null);
		    final CustomInterstitialDialog dialog = new CustomInterstitialDialog(context,
		    		R.style.FishingDialog);
		    if (context instanceof Activity) {
		    	Activity activity = (Activity)context;
		    	dialog.setOwnerActivity(activity);
		    }

		    // The layout is attached at this point so that dialog.findViewById below can already
		    // reach adLayout inside it.
		    dialog.addContentView(layout, new ViewGroup.LayoutParams(
		    		ViewGroup.LayoutParams.FILL_PARENT, 
		    		ViewGroup.LayoutParams.WRAP_CONTENT));
		    
		    // set up the ads
		    Resources r = context.getResources();
		    // Density turns the ad size into pixels; for example 320 by 50 at density 1.5 gives
		    // 480 by 75, and the int cast drops any fraction.
		    float scale = r.getDisplayMetrics().density;

		    RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
		    		(int) (adWidth * scale), (int) (adHeight * scale));   
		    adViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		    adViewLayoutParams.addRule(RelativeLayout.RIGHT_OF);

		    RelativeLayout adLayout = (RelativeLayout)dialog.findViewById(R.id.adLayout);
		    if (adView != null && adLayout != null) {
		    	Log.i(LOG_TAG, "Add Ad View");
		    	// A view can have only one parent, so an ad view still held by another
		    	// RelativeLayout is detached before it is added here; a parent of any other type
		    	// is left as it is.
		    	ViewParent adContainer = adView.getParent();
		    	if (adContainer != null && adContainer instanceof RelativeLayout) {
		    		RelativeLayout adContainerLayout = (RelativeLayout)adContainer;
		    		adContainerLayout.removeView(adView);
		    	}
		    	
		        adLayout.addView(adView, adViewLayoutParams);
		    }
		    
		    View closeButton = layout.findViewById(R.id.close);
			closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The selection is stored before dismiss, so anything reacting to the
					// dismissal already reads CANCEL.
					dialog.setDialogSelection(CANCEL);
					dialog.dismiss();
				}
			});
		    
		    dialog.setContentView(layout);
		    return dialog;
		}
		
		/**
		 * Forwards to Util with the tracker given to the constructor.
		 */
		public void recordAnalytics(String category, String action, String label) {
			Util.recordAnalytics(analytics, category, action, label);
		}
	}
}
