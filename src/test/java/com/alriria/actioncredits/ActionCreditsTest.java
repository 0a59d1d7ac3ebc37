package com.alriria.actioncredits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alriria.util.Util;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionCreditsTest {

	private static final String CHUM = ActionCredits.BUCKET_OF_CHUM_ID;
	private static final String ROD = ActionCredits.ROD_PITCHFORK_ID;

	/**
	 * The singleton outlives a test's application; each test starts with none, as the app does.
	 */
	@Before
	public void noCreditsYet() throws Exception {
		Field instance = ActionCreditsSingleton.class.getDeclaredField("acInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void creditsMoveWithTheirTransactionsAndBoughtItemsOutliveALostDatabase() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActionCredits.initialize(context, null, null);

		assertTrue(ActionCredits.addCredits("Challenge", ActionCredits.COMPLETE_CHALLENGE_TRANS_TYPE, "challenge_1", 100));
		assertTrue(ActionCredits.spendCredits("Tip", ActionCredits.PURCHASE_TRANS_TYPE, "tip", 30));
		assertEquals(70, ActionCredits.getCreditBalance());
		assertTrue(ActionCredits.itemTransactionExists("challenge_1"));
		assertTrue(ActionCredits.itemTransactionExists("tip"));

		// more than the balance: refused, nothing written or owned
		assertFalse(ActionCredits.purchaseItem(ROD, 500));
		assertFalse(ActionCredits.itemTransactionExists(ROD));
		assertFalse(ActionCredits.wasItemPurchased(ROD));
		assertEquals(70, Util.getCreditBalance(context));

		// "#5" buys five; chum is used up one bucket at a time, never more than was bought
		assertTrue(ActionCredits.purchaseItem(CHUM + "#5", 50));
		assertEquals(20, ActionCredits.getCreditBalance());
		assertTrue(ActionCredits.removePurchasedItem(CHUM, 2));
		assertFalse(ActionCredits.removePurchasedItem(CHUM, 4));
		assertEquals(3, ActionCredits.getPurchasedItemQuantity(CHUM));

		// close writes the backup; a new database gets the items back, the balance stays
		ActionCredits.close(context);
		assertTrue(context.deleteDatabase("transactions.db"));
		ActionCredits.initialize(context, null, null);
		assertEquals(20, ActionCredits.getCreditBalance());
		assertEquals(3, ActionCredits.getPurchasedItemQuantity(CHUM));
		assertFalse(ActionCredits.itemTransactionExists("tip"));
		ActionCredits.close(context);

		// a backup whose digest no longer matches is not restored
		Path backup = new File(context.getFilesDir(), "transactions.bak").toPath();
		byte[] data = Files.readAllBytes(backup);
		data[data.length - 1] ^= 1;
		Files.write(backup, data);
		assertTrue(context.deleteDatabase("transactions.db"));
		ActionCredits.initialize(context, null, null);
		assertEquals(0, ActionCredits.getPurchasedItemQuantity(CHUM));
		ActionCredits.close(context);
	}

	@Test
	public void aFreeItemBoughtInTheLastRunLetsTheNextRunStart() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ActionCredits.initialize(context, null, null);
		assertTrue(ActionCredits.purchaseItem(ROD, 0));
		ActionCredits.close(context);

		// the app starts again: its queued zero-credit transaction is posted first
		noCreditsYet();
		assertTrue(ActionCredits.initialize(context, null, null));
		assertTrue(ActionCredits.wasItemPurchased(ROD));
		ActionCredits.close(context);
	}

	/** A database just made answers for its tables without being opened first. */
	@Test
	public void aNewDatabaseFindsItsTablesUnopened() {
		TransactionDatabase database = new TransactionDatabase(RuntimeEnvironment.getApplication());
		assertTrue(database.transactionTableExists());
		database.close();
	}
}
