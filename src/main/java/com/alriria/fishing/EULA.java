package com.alriria.fishing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.alriria.util.Util;

/**
 * Asks the user to accept the licence agreement. Accept records the current version as signed and
 * returns RESULT_OK; Decline or Back returns RESULT_CANCELED.
 */
public class EULA extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eula);
		setResult(RESULT_CANCELED);

		findViewById(R.id.acceptButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Util.setEulaVersionSigned(EULA.this, Util.getCurrentEulaVersion(EULA.this));
				setResult(RESULT_OK);
				finish();
			}
		});

		findViewById(R.id.declineButton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
