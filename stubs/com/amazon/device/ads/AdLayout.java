package com.amazon.device.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Amazon Mobile Ads banner AdLayout (outside SDK, not part of this build): a plain
 * view that shows it is an ad placeholder. It loads nothing from a network.
 */
public class AdLayout extends TextView {

	public AdLayout(Activity activity, AdSize adSize) {
		super(activity);
		setText("Ad placeholder");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
	}

	public void setListener(AdListener adListener) {
	}

	public boolean loadAd(AdTargetingOptions adTargetingOptions) {
		return false;
	}

	public void destroy() {
	}
}
