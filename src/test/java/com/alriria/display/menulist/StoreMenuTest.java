package com.alriria.display.menulist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.alriria.actioncredits.ActionCredits;
import com.alriria.actioncredits.ActionCreditsSingleton;
import com.alriria.fishing.Fishing;
import com.alriria.fishing.MenuItemData;
import com.alriria.fishing.R;
import com.alriria.util.AppSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StoreMenuTest {

	/**
	 * The game's store, from its menu file: its rows, the rod sub-menu with the rods owned, the
	 * bought rod equipped as the store closes, the next location's preview, the full version's store page, and a credit pack asked of the
	 * billing stand-in, which answers unpaid.
	 */
	@Test
	public void theStoreMenuReachesItsSubMenusLinksAndPurchases() throws Exception {
		Field instance = ActionCreditsSingleton.class.getDeclaredField("acInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		Fishing fishing = Robolectric.buildActivity(Fishing.class).create().get();
		MenuListView store = (MenuListView) fishing.findViewById(R.id.storeMenu);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("change_fishing_rod", "buy_full_version", "locations_display", "rod_pitchfork",
				"rod_shadowcaster", "bucket_of_chum#5", "dogfish_repellent#5"), rows(store));

		ActionCredits.purchaseItems("rod_pitchfork", 1);
		store.onMenuListItemSelected(null, "change_fishing_rod", null);
		assertEquals(Arrays.asList("rod_standard_rod", "rod_pitchfork"), rows(store));
		// the rod bought is equipped, as a completed purchase does, and the game takes its texture
		// when the store closes
		AppSettings.setCurrentRod(fishing, "rod_pitchfork");
		store.moveBack();
		store.onContinue();
		assertEquals("rod_mod_red_256x256.png", fishing.getRodTexture());

		store.onMenuListItemSelected(null, "locations_display", null);
		assertEquals(Arrays.asList("location_north_sea"), rows(store));
		store.moveBack();

		store.onMenuListItemSelected(null, "buy_full_version", null);
		assertEquals("market://details?id=com.alriria.fishingfull", shadowOf(fishing).getNextStartedActivity().getDataString());

		long balance = ActionCredits.getCreditBalance();
		store.getActionCredits();
		store.onMenuListItemSelected(null, "buy_action_credits", null);
		store.onMenuListItemSelected(null, "buy_ac_1000", null);
		assertTrue(ShadowLog.getLogsForTag("Billing3").toString().contains("Request Purchase: com.alriria.fishing.item.buy_ac_1000"));
		assertEquals(balance, ActionCredits.getCreditBalance());
	}

	private static List<String> rows(MenuListView store) {
		ListView list = (ListView) store.findViewById(R.id.menuList);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			ids.add(((MenuItemData) list.getItemAtPosition(i)).getStringId());
		}
		return ids;
	}
}
