/*
 * Presents a themed dialog offering OK and try-it; the choice is kept on the dialog for the caller
 * to read after dismissal. Builder.create inflates the layout with the FishingDialog style, fonts
 * and shadows the title, and attaches click handlers. Pressing try-it stores TRY_IT and closes;
 * pressing OK just closes, leaving getDialogSelection at 0.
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

public class TryBRFMessageDialog extends Dialog {
	private int dialogSelection = 0;
	
	/**
	 * The only non-zero selection this dialog can hold.
	 */
	public static final int TRY_IT = 2;

	public TryBRFMessageDialog(Context context) {
		super(context);
	}

	public TryBRFMessageDialog(Context context, int theme) {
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

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Font files are looked up in the assets "fonts/" folder, e.g. "fonts/BPreplayBold.otf";
		 * no caching, so each call builds a new Typeface.
		 */
		protected Typeface getTypeface(Context context, String typefaceName) {
			return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
		}

		public TryBRFMessageDialog create() {
			View layout = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.try_brf_message, null);
			final TryBRFMessageDialog dialog = new TryBRFMessageDialog(context,
					R.style.FishingDialog);
			
			// Ownership is set only for an Activity context.
			if (context instanceof Activity) {
				Activity activity = (Activity)context;
				dialog.setOwnerActivity(activity);
			}
			
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView title = (TextView) layout.findViewById(R.id.welcomeTitle);
			title.setTypeface(getTypeface(context, "BPreplayBold.otf"));
			
			Resources resources = context.getResources();
			// Shadow values are read as pixels from dimension resources.
			float radius = resources.getDimension(R.dimen.shadow_radius);
			float dx = resources.getDimension(R.dimen.shadow_width);
			float dy = resources.getDimension(R.dimen.shadow_height);
			title.setShadowLayer(radius, dx, dy, Color.BLACK);
			
			Button okButton = ((Button) layout.findViewById(R.id.okButton));
			okButton.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			Button tryItButton = ((Button) layout.findViewById(R.id.tryItButton));
			tryItButton
					.setOnClickListener(new android.view.View.OnClickListener() {
						public void onClick(View v) {
							// Stored first, then the dialog closes, so anything run on dismissal
							// reads TRY_IT.
							dialog.setDialogSelection(TryBRFMessageDialog.TRY_IT);
							dialog.dismiss();
						}
					});

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
