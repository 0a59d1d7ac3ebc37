/*
 * Displays the licence agreement layout, and pressing its done button finishes the activity.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Shows the licence agreement text; Done closes it.
 */
public class LicenseAgreement extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.license_agreement);

		// No result is set, so the caller cannot tell whether the text was read.
		findViewById(R.id.doneButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
