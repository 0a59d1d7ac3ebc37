package com.alriria.actioncredits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alriria.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBBackupTest {

	@Test
	public void aBackupLoadsOnlyWhileItsDigestMatches() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DBBackup backup = new DBBackup();
		backup.addPurchasedItem(new PurchasedItem("rod_pitchfork", 1L, 1, "player"));
		// salted as ActionCreditsSingleton.saveDatabaseBackup salts it
		byte[] salt = (Util.getAlririaPublicId(context) + "BACKUP_KEY_PLACEHOLDER").getBytes("UTF-8");
		byte[] data = backup.getDataBytes(salt);

		Util.saveDBBackup(data, context);
		assertEquals("rod_pitchfork", Util.loadDBBackup(context).getPurchasedItems().get(0).getItemId());

		data[23] ^= 1; // first letter of the item id: "rod_…" becomes "sod_…"
		Util.saveDBBackup(data, context);
		assertNull(Util.loadDBBackup(context));
	}
}
