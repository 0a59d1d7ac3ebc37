/*
 * Sets the saved score to the price of the cheapest paid bait, then asks the shop to sell the
 * dearest bait and that cheap one. It reloads the saved game to check that only the confirmed,
 * affordable purchase took money and added its bait.
 */
package com.alriria.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BaitList;
import com.alriria.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BaitShopTest {

	@Test
	public void refusesABaitThePlayerCannotAffordAndSellsOneTheyCan() {
		Context context = RuntimeEnvironment.getApplication();
		BaitList library = Util.loadBaitData(context);
		library.removeTutorialBait();
		// the cheapest bait that costs something: the free one is every player's from the start
		Bait cheap = null;
		// Starting dear at the first bait lets the loop keep the costliest; a later bait of equal
		// cost doesn't replace it, since both comparisons are strict.
		Bait dear = library.getFirstBait();
		for (Bait bait : library.getBaitList()) {
			cheap = bait.getCost() > 0 && (cheap == null || bait.getCost() < cheap.getCost()) ? bait : cheap;
			dear = bait.getCost() > dear.getCost() ? bait : dear;
		}
		SaveGameData game = new SaveGameData();
		// The score covers exactly the cheap bait, so buying it should leave 0.
		game.setScore(cheap.getCost());
		Util.saveCurrentGame(context, game, false);

		// setup takes the shop through create, start and resume, so it has read the saved game
		// before any purchase.
		BaitShop shop = Robolectric.buildActivity(BaitShop.class).setup().get();
		shop.confirmPurchase(dear);
		assertEquals("You don't have enough money to buy this!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		shop.confirmPurchase(cheap);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Purchase " + cheap.getName() + " for $" + cheap.getCost() + "?", shadowOf(offer).getMessage());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the dialog's button delivers its click through the main looper
		shadowOf(Looper.getMainLooper()).idle();

		// Reloads from storage with fresh bait data, so the checks see what the shop saved and not
		// objects it still holds.
		SaveGameData saved = Util.loadCurrentGame(context, null, Util.loadBaitData(context), null, true, true, true);
		assertEquals(0, saved.getScore());
		assertTrue(saved.hasBait(cheap));
		assertFalse(saved.hasBait(dear));
	}
}
