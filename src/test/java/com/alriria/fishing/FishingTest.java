package com.alriria.fishing;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FishingTest {

	/**
	 * The round start waits until this holds; no GL frame is ever drawn here.
	 */
	@Test
	public void theGameLoadsModelResourcesWithoutAFrame() {
		Fishing fishing = Robolectric.buildActivity(Fishing.class).setup().get();
		fishing.loadModelResources();
		assertTrue(fishing.modelResourcesLoaded());
	}
}
