/*
 * Builds a modal dialog telling the player how many more credits are needed for a purchase, with
 * "get more" and cancel buttons. The Builder inflates the layout, writes a pluralised message from
 * creditsNeeded, and rewrites the title and message in token wording when pocketChange is set.
 * Each button stores its choice in dialogSelection before dismissing, for the caller to read
 * through getDialogSelection.
 */
package com.alriria.actioncredits.display;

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

import com.alriria.fishing.R;

public class NeedActionCreditsDialog extends Dialog 
{
	/**
	 * CANCEL is 0 here, the reverse of GiftDialog, where OK is 0.
	 */
	public static final int CANCEL = 0;
	public static final int GET_MORE = 1;
	
	private int dialogSelection = CANCEL;

	public int getDialogSelection()
	{
		return dialogSelection;
	}

	public void setDialogSelection(int dialogSelection)
	{
		this.dialogSelection = dialogSelection;
	}

	public NeedActionCreditsDialog(Context context) 
	{
		super(context);
	}

	public NeedActionCreditsDialog(Context context, int theme) 
	{
		super(context, theme);
	}

	public static class Builder
	{
		private Context context;
		/**
		 * Used as given in the message text; zero and negative values are printed as they are.
		 */
		private long creditsNeeded;
		// true if we're talking pocket change
		private boolean pocketChange;

		/**
		 * Defaults to the Action Credit wording.
		 */
		public Builder(Context context, long creditsNeeded)
		{
			this(context, creditsNeeded, false);
		}

		public Builder(Context context, long creditsNeeded, boolean pocketChange)
		{
			this.context = context;
			this.creditsNeeded = creditsNeeded;
			this.pocketChange = pocketChange;
		}

		protected Typeface getTypeface(Context context, String name)
		{
			return Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
		}

		public NeedActionCreditsDialog create()
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			View layout = inflater.inflate(R.layout.need_action_credits_dialog, null);
			final NeedActionCreditsDialog dialog = new NeedActionCreditsDialog(context, R.style.FishingDialog);
	
			if (context instanceof Activity)
			{
				Activity activity = (Activity) context;
				dialog.setOwnerActivity(activity);
				
			}

			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.addContentView(layout, layoutParams);
			
			TextView messageText = (TextView) layout.findViewById(R.id.needCreditsMessage);
			
			String currency = "Credit";
			// Only exactly 1 takes the singular: 1 gives "1 more Action Credit", while 0 or 3 give
			// "Credits".
			if (creditsNeeded != 1)
			{
				currency += "s";
			}

			messageText.setText("You need " + creditsNeeded + " more Action " + currency + " to purchase this.");
			messageText.setTypeface(getTypeface(context, "BPreplayBold.otf"));
			
			TextView titleText = (TextView) layout.findViewById(R.id.needCreditsTitle);
			titleText.setTypeface(getTypeface(context, "BPreplayBold.otf"));

			// Overwrites the message set above and replaces the layout's title, using the same
			// singular and plural rule for "Token".
			if (pocketChange)
			{
				String token = "Token";
				if (creditsNeeded != 1)
				{
					token += "s";
				}

				titleText.setText("More Tokens Needed");
				messageText.setText("You need " + creditsNeeded + " more Pocket Change " + token + " to purchase this.");
			}
			
			Resources res = context.getResources();
			float shadowRadius = res.getDimension(R.dimen.shadow_radius);
			float shadowWidth = res.getDimension(R.dimen.shadow_width);
			float shadowHeight = res.getDimension(R.dimen.shadow_height);
			titleText.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);

			Button okButton = (Button) layout.findViewById(R.id.getMoreButton);
			okButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Records GET_MORE before dismissing, so anything that reacts to the dismissal
					// sees the choice. Any other way of closing leaves the default CANCEL.
					dialog.setDialogSelection(NeedActionCreditsDialog.GET_MORE);
					dialog.dismiss();
				}
			});

			Button cancelButton = (Button) layout.findViewById(R.id.cancelButton);
			cancelButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					dialog.setDialogSelection(NeedActionCreditsDialog.CANCEL);
					dialog.dismiss();
				}
			});			

			dialog.setContentView(layout);
			return dialog;
		}

	}
	
	
}
