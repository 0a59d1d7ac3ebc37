package com.alriria.actioncredits;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper class to create and open the transaction database.
 *
 */
public class TransactionDBOpenHelper extends SQLiteOpenHelper
{
   private static final String LOG_TAG = "TransactionDBOpenHelper";
   
   public TransactionDBOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version)
   {
      super(context, databaseName, factory, version);
   }

   /**
    * Creates the tables since they don't yet exist in the database.
    */
   @Override
   public void onCreate(SQLiteDatabase database)
   {
      Log.w (LOG_TAG, "onCreate");
      
      TransactionDatabase.createAllTables(database);
   }

   /**
    * Updates the transaction database if necessary.
    */
   @Override
   public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
   {
      Log.w (LOG_TAG, "Upgrading Database from " + oldVersion + " to " + newVersion);

      // If updating from version one add the item id column.
      if (oldVersion == 1)
      {
         if (newVersion > 1)
         {
            try
            {
               // Add an item id column to the transactions table.
               database.execSQL("ALTER TABLE transactions_a ADD COLUMN item_id text");
            }
            catch (SQLiteException ex)
            {
               Log.e (LOG_TAG, "Exception adding item id column", ex);
            }
         }
      }
      if (oldVersion < 3)
      {
         if (newVersion >= 3)
         {
            TransactionDatabase.createPurchasedItemsTable(database);
            TransactionDatabase.createCompletedOffersTable(database);
         }
      }
      
   }
}
