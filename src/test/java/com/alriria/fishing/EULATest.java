/*
 * Opens the EULA screen three times: a tap on Decline and a press of Back each end it with
 * RESULT_CANCELED and sign nothing, while a tap on Accept ends it with RESULT_OK and stores the
 * current version as the signed one.
 */
package com.alriria.fishing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alriria.util.Util;

@RunWith(RobolectricTestRunner.class)
public class EULATest {

	@Test
	public void onlyAcceptSignsTheCurrentVersionAndReturnsOk() {
		EULA declined = Robolectric.buildActivity(EULA.class).setup().get();
		declined.findViewById(R.id.declineButton).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).getResultCode());
		EULA backed = Robolectric.buildActivity(EULA.class).setup().get();
		backed.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(backed).getResultCode());
		// 0 is the signed version while neither refusal has stored one.
		assertEquals(0, Util.getEulaVersionSigned(declined));

		EULA accepted = Robolectric.buildActivity(EULA.class).setup().get();
		accepted.findViewById(R.id.acceptButton).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(accepted).getResultCode());
		assertEquals(Util.getCurrentEulaVersion(accepted), Util.getEulaVersionSigned(accepted));
	}
}
