/*
 * Shows a themed dialog asking whether to run the tutorial, with try and skip buttons.
 * Builder.create inflates the layout, styles the title and wires each button to record its choice
 * and then dismiss. The caller reads getDialogSelection after the dialog closes; closing it any
 * other way leaves CANCEL.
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

public class TutorialWarningDialog extends Dialog {
	/**
	 * Starts at CANCEL (0), so only the two buttons change it.
	 */
	private int dialogSelection = CANCEL;
	
	/**
	 * Selection codes returned by getDialogSelection: 0 no choice, 1 try, 2 skip.
	 */
	public static final int CANCEL = 0;
	public static final int TRY_TUTORIAL = 1;
	public static final int SKIP_TUTORIAL = 2;

	public TutorialWarningDialog(Context context) {
		super(context);
	}

	public TutorialWarningDialog(Context context, int theme) {
		super(context, theme);
	}

	public int getDialogSelection() {
		return dialogSelection;
	}

	public void setDialogSelection(int dialogSelection) {
		this.dialogSelection = dialogSelection;
	}

	public static class Builder {
		private Context context;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Resolves names under the assets "fonts/" folder and builds a fresh Typeface per call.
		 */
		protected Typeface getTypeface(Context context, String typefaceName) {
			return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
		}

		public TutorialWarningDialog create() {
			View layout = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.tutorial_warning, null);
			final TutorialWarningDialog dialog = new TutorialWarningDialog(context,
					R.style.FishingDialog);
			
			// setOwnerActivity needs an Activity, so other context types skip this.
			if (context instanceof Activity) {
				Activity activity = (Activity)context;
				dialog.setOwnerActivity(activity);
			}
			
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView title = (TextView) layout.findViewById(R.id.welcomeTitle);
			title.setTypeface(getTypeface(context, "BPreplayBold.otf"));
			
			Resources resources = context.getResources();
			// Shadow radius and offsets come from dimension resources as pixel floats.
			float radius = resources.getDimension(R.dimen.shadow_radius);
			float dx = resources.getDimension(R.dimen.shadow_width);
			float dy = resources.getDimension(R.dimen.shadow_height);
			title.setShadowLayer(radius, dx, dy, Color.BLACK);
			
			Button tryTutorialButton = ((Button) layout.findViewById(R.id.tryTutorialButton));
			tryTutorialButton
					.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							// The choice is recorded before dismiss so a dismiss handler sees it.
							dialog.setDialogSelection(TutorialWarningDialog.TRY_TUTORIAL);
							dialog.dismiss();
						}
					});

			Button skipTutorialButton = ((Button) layout.findViewById(R.id.skipTutorialButton));
			skipTutorialButton
					.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							// Same order as above: SKIP_TUTORIAL is stored first, then the dialog
							// closes.
							dialog.setDialogSelection(TutorialWarningDialog.SKIP_TUTORIAL);
							dialog.dismiss();
						}
					});

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
