/*
 * Shows the 'multiplayer_intro' one-time message, closes it with its OK button and checks that the
 * listener runs and the dialog hides. A second showMessage with the same id then returns false,
 * and an id the message file lacks neither shows nor is marked viewed.
 */
package com.alriria.display.message;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.alriria.fishing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OneTimeMessageTest {

	@Test
	public void aMessageShowsOnceAndItsListenerHearsOk() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array, so the anonymous listener can set it.
		final boolean[] closed = { false };

		assertTrue(OneTimeMessage.showMessage(activity, "multiplayer_intro", new OneTimeMessageListener() {
			@Override
			public void onMessageClosed() {
				closed[0] = true;
			}
		}));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.okButton).performClick();
		// The close reaches the listener through the main looper, so the looper is run before
		// checking.
		ShadowLooper.idleMainLooper();
		assertTrue(closed[0]);
		assertFalse(dialog.isShowing());

		assertFalse(OneTimeMessage.showMessage(activity, "multiplayer_intro"));
		// An id the file lacks shows nothing and is not marked viewed.
		assertFalse(OneTimeMessage.showMessage(activity, "no_such_message"));
		assertFalse(OneTimeMessage.wasMessageViewed(activity, "no_such_message"));
	}
}
