/*
 * Robolectric tests of ad placement lookup: which network a placement yields first and which
 * follows it, how the initialize flag changes lookups, and how a placement parsed from XML orders
 * and filters its networks and passes on its type.
 */
package com.alriria.adcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alriria.appcontrol.ClientInfo;
import com.alriria.util.AppSettings;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdControlTest {

	@Test
	public void theTitleBannerComesFromAdMobThenFallsBackToAmazonAndAWinningNetworkGoesFirst() {
		Context context = RuntimeEnvironment.getApplication();
		// With true the SelectGameBanner placement resolves; after the same call with false it
		// yields null.
		AdControl.initialize(context, new ClientInfo(context, null, null, null, null), true);
		AdNetworkController banner = AdControl.getAdController("SelectGameBanner");
		assertTrue(banner instanceof AdMobAd);
		// Each call steps one network along the placement's fallback order, and null follows the
		// last.
		AdNetworkController next = AdControlSingleton.getInstance().getNextAdNetwork(banner);
		assertTrue(next instanceof AmazonAd);
		assertNull(AdControlSingleton.getInstance().getNextAdNetwork(next));
		assertNull(AdControl.getAdController("NoSuchPlacement"));

		AdControl.initialize(context, new ClientInfo(context, null, null, null, null), false);
		assertNull(AdControl.getAdController("SelectGameBanner"));

		// a network that fails its filter is left out, one that loses its chance goes behind the first that wins
		String xml = "<AdCtrl><AdPlacements><AdPlacement name='p'>"
				+ "<AdNetwork name='InMobi' markets='Amazon'/><AdNetwork name='AdMob' chance='100'/><AdNetwork name='Amazon'/>"
				+ "</AdPlacement></AdPlacements></AdCtrl>";
		// InMobi is filtered out here, and Amazon comes out first with AdMob, the entry with a
		// chance, behind it.
		AdCtrl adCtrl = AdControlParser.parse(new ByteArrayInputStream(xml.getBytes()), new ClientInfo(context, null, null, null, null));
		AdNetworkController first = adCtrl.getAdNetwork("p");
		assertTrue(first instanceof AmazonAd);
		assertTrue(adCtrl.getNextAdNetwork("p", first) instanceof AdMobAd);
	}

	/** A placement's networks take its type, and the ad id filters test the client's ad id, not its install id. */
	@Test
	public void aPlacementsNetworksTakeItsTypeAndItsAdIdFilter() {
		Context context = RuntimeEnvironment.getApplication();
		// InstallId 10 is below minAdId 50 and AdId 90 above it, so AdMob is left in only if the
		// filter reads the ad id.
		AppSettings.setSetting(context, "InstallId", 10);
		AppSettings.setSetting(context, "AdId", 90);
		String xml = "<AdCtrl><AdPlacements><AdPlacement name='p' type='interstitial'>"
				+ "<AdNetwork name='AdMob' minAdId='50'/></AdPlacement></AdPlacements></AdCtrl>";
		AdCtrl adCtrl = AdControlParser.parse(new ByteArrayInputStream(xml.getBytes()), new ClientInfo(context, null, null, null, null));
		// The network's element names no type, so interstitial can only come from the placement.
		assertEquals("interstitial", adCtrl.getAdNetwork("p").getAdType());
	}
}
