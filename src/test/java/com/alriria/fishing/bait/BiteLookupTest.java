/*
 * Loads the shipped bait data and checks that BAIT2 has its own bite data for cod. For a fish it
 * doesn't list, such as salmon, it falls back to the entry for all fish.
 */
package com.alriria.fishing.bait;

import static org.junit.Assert.assertEquals;

import com.alriria.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BiteLookupTest {

	@Test
	public void shippedBaitsBitePerFishAndFallBackToAll() {
		BaitList baitList = Util.loadBaitData(RuntimeEnvironment.getApplication());
		assertEquals(3, baitList.getBaitList().size());
		Bait minnow = baitList.getBait("BAIT2");
		assertEquals("models/bait/minnow.ref", minnow.getModel());
		assertEquals(150, minnow.getCost());

		BiteData cod = minnow.getBiteData("cod");
		assertEquals(1.5f, cod.getRange(), 0f);
		assertEquals(1.2f, cod.getFightMod(), 0f);
		// The fallback's range, 1.0, differs from cod's 1.5.
		BiteData other = minnow.getBiteData("salmon");
		assertEquals("all", other.getFish());
		assertEquals(0.6f, other.getChance(), 0f);
		assertEquals(1.0f, other.getRange(), 0f);
	}

}
