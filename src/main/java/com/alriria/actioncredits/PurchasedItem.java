/*
 * Holds one purchased-item record: a database id, an item id, two timestamps, three quantity
 * counters, a user id, an entry state, a version and a game id. Three constructors cover an empty
 * record, a new purchase and a fully specified record. Getters and setters then read and replace
 * fields one at a time without checks. DBBackupItem writes every field except databaseId and fills
 * a no-argument instance back through the setters.
 */
package com.alriria.actioncredits;

import android.util.Log;

public class PurchasedItem
{
   /**
    * Entry states are spaced by ten; the first two constructors start at STATE_NEW_ITEM, while the
    * full constructor and setEntryState accept any long.
    */
   public static final int STATE_NEW_ITEM = 10;
   public static final int STATE_SAVED_ITEM = 20;
   public static final int STATE_POSTED_ITEM = 30;
   public static final int STATE_RECORDED_ITEM = 40;
   
   /**
    * Defaults given to records built by the first two constructors.
    */
   public static final int CURRENT_VERSION = 1;
   public static final String GAME_ID = "com.alriria.fishing";
   
   /**
    * Constructors that take no id set -1; DBBackupItem neither writes nor reads it, so a restored
    * record keeps -1.
    */
   private long databaseId;

   private String itemId;
   private long recordedTimestamp;

   private long updateTimestamp;
   private long quantityPurchased;
   private long quantityRemoved;
   private long quantityRemaining;

   private String userId;

   private long entryState;
   private long version;
   private String gameId;

   private static final String LOG_TAG = "PurchasedItem";

   /**
    * Empty record, filled by DBBackupItem through the setters; itemId and userId stay null until
    * set.
    */
   public PurchasedItem()
   {
      databaseId = -1;
      itemId = null;
      recordedTimestamp = 0;
      updateTimestamp = 0;
      quantityPurchased = 0;
      quantityRemoved = 0;
      quantityRemaining = 0;
      userId = null;
      entryState = STATE_NEW_ITEM;
      version = CURRENT_VERSION;
      gameId = GAME_ID;
   }
   
   /**
    * A new purchase starts with nothing removed and everything remaining, and recordedTimestamp
    * stays 0. Example: quantity 5 gives purchased 5, removed 0, remaining 5.
    */
   public PurchasedItem(String itemId, long timestamp, long quantity, String userId)
   {
      databaseId = -1;
      this.itemId = itemId;
      this.recordedTimestamp = 0;
      this.updateTimestamp = timestamp;
      this.quantityPurchased = quantity;
      this.quantityRemoved = 0;
      this.quantityRemaining = quantity;
      this.userId = userId;
      entryState = STATE_NEW_ITEM;
      this.version = CURRENT_VERSION;
      this.gameId = GAME_ID;

      this.itemId = itemId;
   }

   /**
    * updateTimestamp comes before recordedTimestamp; both are long, so swapped arguments still
    * compile.
    */
   public PurchasedItem(long databaseId,
                        String itemId,
                        long updateTimestamp,
                        long recordedTimestamp,
                        long quantityPurchased,  // quantity purchased single time
                        long quantityRemoved,    // total quantity consuming event
                        long quantityRemaining,  // quantity credit remaining
                        String userId,
                        long entryState,
                         long version,
                         String gameId
                        )
   {
      this.databaseId = databaseId;
      this.itemId = itemId;
      this.updateTimestamp = updateTimestamp;  
      this.recordedTimestamp = recordedTimestamp;
      this.quantityPurchased = quantityPurchased;
      this.quantityRemoved = quantityRemoved;
      this.quantityRemaining = quantityRemaining;
      this.userId = userId;
      this.entryState = entryState;
      this.version = version;
      this.gameId = gameId;
   }

   public long getDatabaseId()
   {
      return (databaseId);

   }

   public void setDatabaseId(long databaseId)
   {
      this.databaseId = databaseId;
   }

   public String getItemId()
   {
      return (itemId);

   }

   public void setItemId(String itemId)
   {
      this.itemId = itemId;
   }

   public long getUpdateTimestamp()
   {
      return (updateTimestamp);
   }

   public void setUpdateTimestamp(long timestamp)
   {
      this.updateTimestamp = timestamp;
   }

   public long getRecordedTimestamp()
   {
      return (recordedTimestamp);
   }

   public void setRecordedTimestamp(long timestamp)
   {
      this.recordedTimestamp = timestamp;
   }

   public long getQuantityPurchased()
   {
      return (quantityPurchased);
   }

   /**
    * No relation among purchased, removed and remaining is enforced; each setter stores the value
    * as given.
    */
   public void setQuantityPurchased(long quantity)
   {
      quantityPurchased = quantity;
   }

   public long getQuantityRemoved()
   {
      return (quantityRemoved);
   }

   public void setQuantityRemoved(long quantity)
   {
      quantityRemoved = quantity;
   }

   public long getQuantityRemaining()
   {
      return (quantityRemaining);
   }

   public void setQuantityRemaining(long quantity)
   {
      quantityRemaining = quantity;
   }

   public String getUserId()
   {
      return (userId);
   }

   public void setUserId(String userId)
   {
      this.userId = userId;
   }

   public long getEntryState()
   {
      return (entryState);
   }

   public void setEntryState(long entryState)
   {
      this.entryState = entryState;
   }

   public long getVersion()
   {
      return (version);
   }

   public void setVersion(long version)
   {
      this.version = version;
   }

   public String getGameId()
   {
      return (gameId);
   }

   public void setGameId(String gameId)
   {
      this.gameId = gameId;
   }


   /**
    * Writes every field, user id included, to the info log, one line per field.
    */
   public void logItem()
   {
      Log.i(LOG_TAG, "DB ID: " + databaseId);
      Log.i(LOG_TAG, "Item ID: " + itemId);
      Log.i(LOG_TAG, "Update Timestamp: " + updateTimestamp);
      Log.i(LOG_TAG, "Recorded Timestamp: " + recordedTimestamp);
      Log.i(LOG_TAG, "Quantity Purchased: " + quantityPurchased);
      Log.i(LOG_TAG, "Quantity Removed: " + quantityRemoved);
      Log.i(LOG_TAG, "Quantity Remaining: " + quantityRemaining);
      Log.i(LOG_TAG, "User: " + userId);
      Log.i(LOG_TAG, "Entry State: " + entryState);
      Log.i(LOG_TAG, "Version: " + version);
      Log.i(LOG_TAG, "Game Id: " + gameId);
   }
}
