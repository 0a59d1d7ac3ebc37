/*
 * Checks that AppControl's store settings come from the bundled configuration unless a valid
 * stored download replaces them, and that AppControlParser reads a download on its own. The
 * download helper fills DATA with a serial number and the 'all' group's rod cost, then wraps it in
 * SignedData followed by an optional signature element. The first and third tests go through the
 * static AppControl.initialize and read its static getters, so what they see is whatever
 * initialize last set; the third stores a string through Util.setLatestAppCtrlString before each
 * initialize.
 */
package com.alriria.appcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alriria.util.Util;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppControlTest {

	/**
	 * The two %d slots are the serial number, then the cost of rod_pitchfork in the 'all' catalog;
	 * the 'amazon' catalog fixes it at 1. pocketChange is true here, so a flag that stays false
	 * shows the download was not taken.
	 */
	private static final String DATA = "<AppCtrlData version='1' serialNumber='%d'><AppSettings pocketChange='true'/>"
			+ "<VirtualItems><Products><Product id='rod_pitchfork'/></Products><Offers/><Challenges/></VirtualItems>"
			+ "<Catalogs><Catalog id='amazon'><Item id='rod_pitchfork' cost='1'/></Catalog><Catalog id='all'><Item id='rod_pitchfork' cost='%d'/></Catalog></Catalogs>"
			+ "<OfferCatalogs/><ChallengeCatalogs/><CatalogDisplayGroups/>"
			+ "<ClientGroups><ClientGroup name='amazon' markets='Amazon' cid='amazon'/><ClientGroup name='all' cid='all'/></ClientGroups></AppCtrlData>";

	private static String download(int serialNumber, int cost, String signature) {
		// The signature goes after SignedData and may be empty, which gives an unsigned download.
		return "<AppCtrl><SignedData>\n" + String.format(DATA, serialNumber, cost) + "\n</SignedData>" + signature + "</AppCtrl>";
	}

	private static ClientInfo clientInfo(Context context) {
		// Only the Context is given; the first test shows that with the other four arguments null
		// the bundled config resolves to the 'standard' group.
		return new ClientInfo(context, null, null, null, null);
	}

	@Test
	public void bundledConfigGivesTheStoreWithTheGroupsPricesAndTheFlags() {
		Context context = RuntimeEnvironment.getApplication();
		AppControl.initialize(context, null, null, clientInfo(context));

		// These expected values are the bundled ones: the 'standard' group, and the pitchfork at
		// 1500 rather than either downloaded price.
		assertEquals("standard", AppControl.getClientGroupName());
		assertEquals(1500, AppControl.getProducts().getProduct("rod_pitchfork").getCost());
		assertEquals(250, AppControl.getProducts().getProduct("bucket_of_chum#5").getCost());
		assertTrue(AppControl.getProducts().getProduct("location_open_ocean") instanceof Location);
		assertEquals(3, AppControl.getLocationsDisplay().getItemList().size());
		assertEquals(100, AppControl.getChallenges().getChallenge("catch_a_big_fish").getReward());
		assertEquals(10, AppControl.getChallenges().getChallenge("catch_a_big_fish").getMinFishWeight());
		assertEquals(1000, AppControl.getACBillingItems().getACBillingItem("buy_ac_1000").getACPurchase());
		assertTrue(AppControl.isActionCreditsEnabled());
		assertTrue(AppControl.isInAppPurchasesEnabled());
		assertFalse(AppControl.isPocketChangeEnabled());
	}

	@Test
	public void aDownloadWithoutDisplayGroupsStillGivesItsGroupsPrices() {
		Context context = RuntimeEnvironment.getApplication();
		// Serial 2, cost 700, no signature, and the CatalogDisplayGroups element removed entirely;
		// the asserts show the parser still picks the 'all' group and its price.
		String xml = download(2, 700, "").replace("<CatalogDisplayGroups/>", "");
		AppCtrl appCtrl = AppControlParser.parse(new ByteArrayInputStream(xml.getBytes()), clientInfo(context));
		assertEquals("all", appCtrl.getClientGroupName());
		assertEquals(700, appCtrl.getProducts().getProduct("rod_pitchfork").getCost());
	}

	@Test
	public void aStoredDownloadThatIsUnsignedOrAlteredIsRefused() {
		Context context = RuntimeEnvironment.getApplication();
		// Hex text made of repeated bytes 11 and 22; the loop shows a stored download carrying it
		// is refused just like one with no signature at all.
		String badSignature = "<Signature>302c0214" + "11".repeat(20) + "0214" + "22".repeat(20) + "</Signature>";
		for (String stored : new String[] { download(2, 700, ""), download(2, 700, badSignature) }) {
			Util.setLatestAppCtrlString(context, stored);
			AppControl.initialize(context, null, null, clientInfo(context));
			// 1500 and false are the bundled values, so neither the stored 700 nor
			// pocketChange='true' took effect.
			assertEquals(1500, AppControl.getProducts().getProduct("rod_pitchfork").getCost());
			assertFalse(AppControl.isPocketChangeEnabled());
		}
	}
}
