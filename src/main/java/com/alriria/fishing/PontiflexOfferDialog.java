/*
 * Builds the sponsor sign-up offer for the next unpurchased location. Builder.create uses Util to
 * find the last purchased level and the maximum level. It then loads the next Location's name and
 * two preview bitmaps and puts the name into one of two offer texts, chosen by the offer mode that
 * Util reports. OK stores OK_BUTTON directly on the dialog before dismissing it. Cancel only
 * dismisses, so the default CANCEL_BUTTON is what callers read after Cancel or any other
 * dismissal.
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

import com.alriria.fishing.levels.Levels;
import com.alriria.fishing.levels.Location;
import com.alriria.fishing.levels.Locations;
import com.alriria.util.Util;

public class PontiflexOfferDialog extends Dialog {

	/**
	 * Package-private so the OK listener can assign it directly. It defaults to CANCEL_BUTTON,
	 * which the Cancel listener relies on because it never sets a value.
	 */
	int dialogSelection = CANCEL_BUTTON;

	public static final int CANCEL_BUTTON = 0;
	public static final int OK_BUTTON = 1;
	public static final int PURCHASE_FULL = 2;

	/**
	 * Constructors take a Fishing, which the builder needs for game data and for the expansion
	 * package lookups.
	 */
	public PontiflexOfferDialog(Fishing context, int theme) {
		super(context, theme);
	}

	public PontiflexOfferDialog(Fishing context) {
		super(context);
	}

	public int getDialogSelection() {
		return dialogSelection;
	}

	public void setDialogSelection(int selection) {
		dialogSelection = selection;
	}

	/**
	 * Builds the sponsor offer dialog for the next location.
	 * 
	 */
	public static class Builder {
		/**
		 * Must be a Fishing because create calls getGameData, getRemoteContext and
		 * getExpansionPackage on it.
		 */
		private Fishing context;

		private View contentView;

		public Builder(Fishing context) {
			this.context = context;
		}

		/**
		 * Loads a new Typeface from the assets "fonts/" folder on each call.
		 */
		protected Typeface getTypeface(Context context, String typefaceStr) {
			AssetManager am = context.getAssets();
			return Typeface.createFromAsset(am, "fonts/"
					+ typefaceStr);
		}

		public PontiflexOfferDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.pontiflex_offer_dialog,
					null);

			// instantiate the dialog with the custom Theme
			final PontiflexOfferDialog dialog = new PontiflexOfferDialog(
					context, R.style.FishingDialog);

			// An owner is attached only when the context is an Activity.
			if (context instanceof Activity) {
				Activity a = (Activity) context;
				dialog.setOwnerActivity(a);
			}

			// LOAD IN LOCATION NAME AND ICONS FOR NEXT LOCATION
			String locationName = "";
			Bitmap previewBitmap1 = null;
			Bitmap previewBitmap2 = null;

			GameData gameData = context.getGameData();
			Levels levels = gameData.getLevels();
			Locations locations = levels.getLocations();

			Context controlContext = context.getRemoteContext();
			String controlPackageName = context.getExpansionPackage();

			// For example, lastLevel 2 and maxLevel 4 offer location 3. When lastLevel reaches
			// maxLevel the name stays empty and no previews are loaded.
			int lastLevel = Util.getLastLocationPurchased(context,
					controlContext, controlPackageName);
			int maxLevel = Util
					.getMaxLevel(controlContext, controlPackageName);

			// all locations purchased
			if (lastLevel >= maxLevel) {
				// nothing to do here
			} else {
				// if any left to purchase, get name and previews of next location
				Location location = locations.getLocation(lastLevel + 1);

				// If the lookup returns null, the name stays empty and the offer text shows empty
				// quotes.
				if (location != null) {
					locationName = location.getName();
					Resources resources;
					String packageName;
					// Preview images are read from the remote control context's package and
					// resources when that context is present, and otherwise from this app's own.
					if (controlContext != null) {
						resources = controlContext.getResources();
						packageName = controlContext.getPackageName();
					} else {
						resources = context.getResources();
						packageName = context.getPackageName();
					}
					previewBitmap1 = location.getPreviewBitmap1(packageName,
							resources);
					previewBitmap2 = location.getPreviewBitmap2(packageName,
							resources);
				}
			}

			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, // width
					ViewGroup.LayoutParams.WRAP_CONTENT // height
					);
			// The layout was inflated with no parent, so these params give it full width and its
			// natural height.
			dialog.addContentView(layout, lp);

			// welcome title
			TextView txtWelcome = (TextView) layout
					.findViewById(R.id.welcomeTitle);
			txtWelcome.setTypeface(getTypeface(context, "BPreplayBold.otf"));

			// The shadow radius and offsets are dimension resources, so they scale with screen
			// density.
			Resources r = context.getResources();
			float radius = r.getDimension(R.dimen.shadow_radius);
			float dx = r.getDimension(R.dimen.shadow_width);
			float dy = r.getDimension(R.dimen.shadow_height);
			int col = Color.BLACK;
			txtWelcome.setShadowLayer(radius, dx, dy, col);

			// set text of offer

			String str = "Unlock one more free location by signing up with a sponsor! Provide your name and email and get '"
					+ locationName + "', a location from the full version, for free!";
			TextView dialogText = (TextView) layout.findViewById(R.id.dialog_text);
			// The registration wording is used only when the mode equals TitleScreen's
			// sponsor-not-required code; every other mode keeps the sponsor wording above.
			int mode = Util.getPontiflexOfferMode(context);
			if (mode == TitleScreen.PONTIFLEX_ENABLE_SPONSOR_NOT_REQ_CODE)
			{
				str = "Unlock one more free location by Registering! Provide your name and email and get '"
						+ locationName + "', a location from the full version, for free!";
			}
			dialogText.setText(str);
			// LOAD IN ICONS
			ImageView preview1 = (ImageView) layout
					.findViewById(R.id.previewImage1);
			ImageView preview2 = (ImageView) layout
					.findViewById(R.id.previewImage2);

			// A preview is set only when the layout has that view and its bitmap loaded; otherwise
			// the layout default stays.
			if (preview1 != null && previewBitmap1 != null) {
				preview1.setImageBitmap(previewBitmap1);
			}

			if (preview2 != null && previewBitmap2 != null) {
				preview2.setImageBitmap(previewBitmap2);
			}

			// ok button
			Button okButton = (Button) layout.findViewById(R.id.okButton);
			okButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Set before dismiss so the choice is already recorded when the dismissal is
					// observed.
					dialog.dialogSelection = OK_BUTTON;
					dialog.dismiss();
				}
			});

			// cancel button
			Button cancelButton = (Button) layout
					.findViewById(R.id.cancelButton);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// No selection is written, so the dialog still reports CANCEL_BUTTON.
					dialog.dismiss();
				}
			});

			dialog.setContentView(layout);

			return dialog;
		}
	}

}
