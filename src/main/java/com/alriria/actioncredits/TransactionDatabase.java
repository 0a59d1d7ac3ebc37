/*
 * Stores credit transactions, purchased items and completed offers in three tables of one SQLite
 * database, and converts rows to and from CreditTransaction, PurchasedItem and CompletedOffer
 * objects. The public add, update, get, delete and log methods build ContentValues or read
 * cursors, then call generic protected helpers. Those helpers open the database on demand, so
 * callers need not call open() first, and after close() the next helper call reopens it. Every
 * query names its columns through a fixed array, and the *_COLUMN index constants must follow that
 * array's order. Each add and update raises an entry's state to at least the class's saved state,
 * and the "unrecorded" queries select entries still below the recorded state. Purchased items and
 * completed offers are looked up by their own id strings, so adding an id that already exists
 * merges into or overwrites the stored row, or with update set to false does nothing, rather than
 * inserting a second row.
 */
package com.alriria.actioncredits;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alriria.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one SQLiteOpenHelper and the SQLiteDatabase it last opened; every row-level helper below
 * checks isOpen() and calls open() on its own before touching the database.
 */
public class TransactionDatabase
{
	private static final String LOG_TAG = "TransactionDatabase";
	
	/**
	 * Handed to the helper's constructor; SQLiteOpenHelper compares it with the version stored in
	 * the file and runs its upgrade callback on the next open when this number is higher.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "transactions.db";
	
	//Key + Timestamps
	public static final String ID = "_id";
	/**
	 * Shared by all three tables, because "_id" is the first entry of every projection array
	 * below; the cursor index comes from the projection, not from the table's physical layout.
	 */
	public static final int ID_COLUMN = 0;
	public static final String TIMESTAMP = "timestamp";
	public static final int TIMESTAMP_COLUMN = 2;
	public static final String RECORDED_TIMESTAMP = "recorded_timestamp";
	public static final int RECORDED_TIMESTAMP_COLUMN = 3;
	
	//Transaction Data
	public static final String TRANSACTION_ID = "transaction_id";
	public static final int TRANSACTION_ID_COLUMN = 1;
	public static final String USER = "user";
	public static final int USER_COLUMN = 4;
	public static final String TRANSACTION_NAME = "transaction_name";
	public static final int TRANSACTION_NAME_COLUMN = 5;
	public static final String TRANSACTION_TYPE_ID = "transaction_type_id";
	public static final int TRANSACTION_TYPE_ID_COLUMN = 6;
	public static final String TRANSACTION_AMOUNT = "transaction_amount";
	public static final int TRANSACTION_AMOUNT_COLUMN = 7;
	public static final String ORIGINAL_AMOUNT = "original_amount";
	public static final int ORIGINAL_AMOUNT_COLUMN = 8;
	public static final String INITIAL_BALANCE = "initial_balance";
	public static final int INITIAL_BALANCE_COLUMN = 9;
	public static final String FINAL_BALANCE = "final_balance";
	public static final int FINAL_BALANCE_COLUMN = 10;
	
	//State Data
	public static final String TRANSACTION_STATE = "transaction_state";
	public static final int TRANSACTION_STATE_COLUMN = 11;
	public static final String VERSION = "version";
	public static final int VERSION_COLUMN = 12;
	
	//Game Data
	public static final String GAME_NAME = "game_name";
	public static final int GAME_NAME_COLUMN = 13;
	public static final String GAME_ID = "game_id";
	public static final int GAME_ID_COLUMN = 14;
	public static final String ITEM_ID = "item_id";
	public static final int ITEM_ID_COLUMN = 15;
	
	
	/**
	 * Passed as the projection to every transaction query, so its order decides cursor positions:
	 * entry n must be the column whose *_COLUMN constant is n, or buildTransaction reads the wrong
	 * fields.
	 */
	private static final String[] TRANSACTION_COLUMN_NAMES = {
		ID,				//0 
		TRANSACTION_ID,	//1
		TIMESTAMP, 		//2		
		RECORDED_TIMESTAMP,		//3
		USER,					//4
		TRANSACTION_NAME,		//5
		TRANSACTION_TYPE_ID,	//6
		TRANSACTION_AMOUNT,		//7
		ORIGINAL_AMOUNT,		//8
		INITIAL_BALANCE,		//9
		FINAL_BALANCE,			//10
		TRANSACTION_STATE,		//11
		VERSION,				//12
		GAME_NAME,				//13
		GAME_ID,				//14
		ITEM_ID,				//15
   };
	
	/**
	 * Appended directly after "create table <name>", which is why it starts with a space; without
	 * IF NOT EXISTS, running it against an existing table raises an SQLException that createTable
	 * logs.
	 */
	private static final String TRANSACTION_COLUMN_CREATE_STRING = " (_id integer primary key autoincrement, transaction_id text,timestamp integer,recorded_timestamp integer,user text,transaction_name text,transaction_type_id text,transaction_amount integer,original_amount integer,initial_balance integer,final_balance integer,transaction_state integer,version integer,game_name text,game_id text,item_id text);";
	
	//Key + Timestamps
	public static final String PURCHASED_ITEM_ID = "item_id";
	public static final int PURCHASED_ITEM_ID_COLUMN = 1;
	public static final String PURCHASED_ITEM_UPDATE_TIMESTAMP = "update_timestamp";
	public static final int PURCHASED_ITEM_UPDATE_TIMESTAMP_COLUMN = 2;
	public static final String PURCHASED_ITEM_RECORDED_TIMESTAMP = "recorded_timestamp";
	public static final int PURCHASED_ITEM_RECORDED_TIMESTAMP_COLUMN = 3;
	//Quantities and User
	public static final String PURCHASED_ITEM_QUANTITY = "quantity_purchased";
	public static final int PURCHASED_ITEM_QUANTITY_COLUMN = 4;
	public static final String PURCHASED_ITEM_QUANTITY_REMOVED = "quantity_removed";
	public static final int PURCHASED_ITEM_QUANTITY_REMOVED_COLUMN = 5;
	public static final String PURCHASED_ITEM_QUANTITY_REMAINING = "quantity_remaining";
	public static final int PURCHASED_ITEM_QUANTITY_REMAINING_COLUMN = 6;
	public static final String PURCHASED_ITEM_USER = "user";
	public static final int PURCHASED_ITEM_USER_COLUMN = 7;
	//State Data
	public static final String PURCHASED_ITEM_ENTRY_STATE = "entry_state";
	public static final int PURCHASED_ITEM_ENTRY_STATE_COLUMN = 8;
	public static final String PURCHASED_ITEM_VERSION = "version";
	public static final int PURCHASED_ITEM_VERSION_COLUMN = 9;
	//Game Data
	public static final String PURCHASED_ITEM_GAME_ID = "game_id";
	public static final int PURCHASED_ITEM_GAME_ID_COLUMN = 10;
	
	/**
	 * Projection for purchased-item queries; its order must match the PURCHASED_ITEM_*_COLUMN
	 * constants and the field order read in buildPurchasedItem.
	 */
	private static final String[] PURCHASED_ITEMS_COLUMN_NAMES = {
		ID,
		PURCHASED_ITEM_ID,
		PURCHASED_ITEM_UPDATE_TIMESTAMP,
		PURCHASED_ITEM_RECORDED_TIMESTAMP,
		PURCHASED_ITEM_QUANTITY,
		PURCHASED_ITEM_QUANTITY_REMOVED,
		PURCHASED_ITEM_QUANTITY_REMAINING,
		PURCHASED_ITEM_USER,
		PURCHASED_ITEM_ENTRY_STATE,
		PURCHASED_ITEM_VERSION,
		PURCHASED_ITEM_GAME_ID,
	};
	
	/**
	 * Column types here decide comparisons in the queries below: quantity_remaining and
	 * entry_state are integer columns, so the string arguments bound against them compare as
	 * numbers.
	 */
	private static final String PURCHASED_ITEMS_COLUMN_CREATE_STRING = " (_id integer primary key autoincrement, item_id text,update_timestamp integer,recorded_timestamp integer,quantity_purchased integer,quantity_removed integer,quantity_remaining integer,user text,entry_state integer,version integer,game_id text);";
	
	//Key + Timestamps
	public static final String COMPLETED_OFFER_ID = "offer_id";
	public static final int COMPLETED_OFFER_ID_COLUMN = 1;
	public static final String COMPLETED_OFFER_TIMESTAMP = "completed_timestamp";
	public static final int COMPLETED_OFFER_TIMESTAMP_COLUMN = 2;
	public static final String COMPLETED_OFFER_RECORDED_TIMESTAMP = "recorded_timestamp";
	public static final int COMPLETED_OFFER_RECORDED_TIMESTAMP_COLUMN = 3;
	//User
	public static final String COMPLETED_OFFER_USER = "user";
	public static final int COMPLETED_OFFER_USER_COLUMN = 4;
	//State Data
	public static final String COMPLETED_OFFER_ENTRY_STATE = "entry_state";
	public static final int COMPLETED_OFFER_ENTRY_STATE_COLUMN = 5;
	public static final String COMPLETED_OFFER_VERSION = "version";
	public static final int COMPLETED_OFFER_VERSION_COLUMN = 6;
	//Game Data
	public static final String COMPLETED_OFFER_GAME_ID = "game_id";
	public static final int COMPLETED_OFFER_GAME_ID_COLUMN = 7;
	
	/**
	 * Projection for completed-offer queries; entry n must be the column whose
	 * COMPLETED_OFFER_*_COLUMN constant is n.
	 */
	private static final String[] COMPLETED_OFFERS_COLUMN_NAMES = {
		ID,
		COMPLETED_OFFER_ID,
		COMPLETED_OFFER_TIMESTAMP,
		COMPLETED_OFFER_RECORDED_TIMESTAMP,
		COMPLETED_OFFER_USER,
		COMPLETED_OFFER_ENTRY_STATE,
		COMPLETED_OFFER_VERSION,
		COMPLETED_OFFER_GAME_ID,
	};
	
	/**
	 * Unlike the other two tables, this one stores no quantities; the row is identified by
	 * offer_id, and completed_timestamp decides which copy wins in restoreBackedUpCompletedOffers.
	 */
	private static final String COMPLETED_OFFERS_COLUMN_CREATE_STRING = " (_id integer primary key autoincrement, offer_id text,completed_timestamp integer,recorded_timestamp integer,user text,entry_state integer,version integer,game_id text);";
	
	/**
	 * Table names act as keys in createTable and getColumnNames; a name missing from those
	 * if-chains makes createTable log an error and makes getColumnNames return null.
	 */
	protected static final String TRANSACTION_TABLE = "transactions_a";
	protected static final String PURCHASED_ITEMS_TABLE = "purchased_items_a";
	protected static final String COMPLETED_OFFERS_TABLE = "completed_offers_a";

	private Context context;
	/**
	 * Assigned only by open(); it stays null when both the writable and the readable attempt fail,
	 * and after close() it still refers to the closed database, which isOpen() then reports as
	 * closed.
	 */
	private SQLiteDatabase database;
	/**
	 * Each instance builds and keeps its own helper, and close() closes the helper of that
	 * instance.
	 */
	private SQLiteOpenHelper dbHelper;

	
	public TransactionDatabase(Context inputContext) 
	{
		context = inputContext;
		// Building the helper does not touch the file; SQLiteOpenHelper creates or opens it only
		// when open() asks for a database.
		dbHelper = new TransactionDBOpenHelper(inputContext, DATABASE_NAME, null, DATABASE_VERSION);	
	}
	
	
	//****************************************************************************************************************
	// TABLE MANAGEMENT
	//****************************************************************************************************************

    public static void createAllTables(SQLiteDatabase db)
    {
    	// Static so it can run against any SQLiteDatabase handed in; each createTable call catches
    	// its own SQLException, so a table that already exists does not stop the remaining ones
    	// from being created.
    	createTable(db, TRANSACTION_TABLE);
    	createTable(db, PURCHASED_ITEMS_TABLE);
    	createTable(db, COMPLETED_OFFERS_TABLE);
    }
    
	
    public static void deleteAllTables(SQLiteDatabase db)
    {
    	// Uses DROP TABLE IF EXISTS, so a missing table is not an error; every stored row of the
    	// three tables is lost.
    	deleteTable(db, TRANSACTION_TABLE);
    	deleteTable(db, PURCHASED_ITEMS_TABLE);
    	deleteTable(db, COMPLETED_OFFERS_TABLE);	
    }
    
    
	/**
	 * Creates only the purchased-items table; if it already exists, the failure is logged by
	 * createTable instead of being thrown.
	 */
	public static void createPurchasedItemsTable(SQLiteDatabase db)
	{
		createTable(db, PURCHASED_ITEMS_TABLE);
	}
	
	
	public static void createCompletedOffersTable(SQLiteDatabase db)
	{
		createTable(db, COMPLETED_OFFERS_TABLE);
	}
	
	
	/**
	 * Opens the database first when needed, because tableExists queries sqlite_master through the
	 * database field.
	 */
	public boolean transactionTableExists()
	{
		if(!isOpen())
		{
			open();
		}
		return tableExists(database, TRANSACTION_TABLE);
	}
		
	
	public boolean purchasedItemsTableExists()
	{
		if(!isOpen())
		{
			open();
		}
		return tableExists(database, PURCHASED_ITEMS_TABLE);
	}
	
	
	public boolean completedOffersTableExists()
	{
		if(!isOpen())
		{
			open();
		}
		return tableExists(database, COMPLETED_OFFERS_TABLE);
	}
	
	
	//****************************************************************************************************************
	// GENERIC TRANSACTION MANAGEMENT
	//****************************************************************************************************************
	
	public long addTransaction(CreditTransaction transaction)
	{
		// Starts at -1 so a caught exception reports failure the same way SQLiteDatabase.insert
		// does.
		long result = -1;
		try
		{
			ContentValues newEntry = new ContentValues();
			newEntry.put(TRANSACTION_ID, transaction.getTransactionId());
			newEntry.put(TIMESTAMP, transaction.getTimestamp());
			newEntry.put(RECORDED_TIMESTAMP, transaction.getRecordedTimestamp());
			newEntry.put(USER, transaction.getUserId());
			newEntry.put(TRANSACTION_NAME, transaction.getTransactionName());
			newEntry.put(TRANSACTION_TYPE_ID, transaction.getTypeId());
			newEntry.put(TRANSACTION_AMOUNT, transaction.getAmount());
			newEntry.put(ORIGINAL_AMOUNT, transaction.getOriginalAmount());
			newEntry.put(INITIAL_BALANCE, transaction.getInitialBalance());
			newEntry.put(FINAL_BALANCE, transaction.getFinalBalance());
			long transactionState = transaction.getTransactionState();
			//States below 20 are raised to 20 before storing
			if(transactionState < CreditTransaction.STATE_SAVED_TRANSACTION)
			{
				transactionState = CreditTransaction.STATE_SAVED_TRANSACTION;
			}
			newEntry.put(TRANSACTION_STATE, transactionState);
			newEntry.put(VERSION, transaction.getVersion());
			newEntry.put(GAME_NAME, transaction.getGameName());
			newEntry.put(GAME_ID, transaction.getGameId());
			newEntry.put(ITEM_ID, transaction.getItemId());
			
			// insertEntry opens the database if needed; SQLiteDatabase.insert returns the new row
			// id, or -1 on an error it does not throw, and that value is copied into the
			// transaction below.
			result = insertTransactionEntry(newEntry);
			// The object is only changed after the insert call returns, so an exception during the
			// insert leaves its state and database id as they were.
			transaction.setTransactionState(transactionState);
			transaction.setDatabaseId(result);
			
		}catch(Exception e){
			Log.e(LOG_TAG, "Exception adding to transaction database", e);
			// Also resets a -1 result on exceptions thrown by the getters or by opening the
			// database.
			result = -1;
		}		
		return result;
	}
	
	
	/**
	 * Rewrites every column of the row whose _id equals the transaction's stored database id; it
	 * returns true only when SQLite reports at least one row updated, and returns false for null
	 * input or a missing row.
	 */
	public boolean updateTransaction(CreditTransaction transaction)
	{
		boolean result = false;
		if(transaction != null)
		{
			try
			{
				ContentValues newEntry = new ContentValues();
				newEntry.put(TRANSACTION_ID, transaction.getTransactionId());
				newEntry.put(TIMESTAMP, transaction.getTimestamp());
				newEntry.put(RECORDED_TIMESTAMP, transaction.getRecordedTimestamp());
				newEntry.put(USER, transaction.getUserId());
				newEntry.put(TRANSACTION_NAME, transaction.getTransactionName());
				newEntry.put(TRANSACTION_TYPE_ID, transaction.getTypeId());
				newEntry.put(TRANSACTION_AMOUNT, transaction.getAmount());
				newEntry.put(ORIGINAL_AMOUNT, transaction.getOriginalAmount());
				newEntry.put(INITIAL_BALANCE, transaction.getInitialBalance());
				newEntry.put(FINAL_BALANCE, transaction.getFinalBalance());
				long transactionState = transaction.getTransactionState();
				if(transactionState < CreditTransaction.STATE_SAVED_TRANSACTION)
				{
					transactionState = CreditTransaction.STATE_SAVED_TRANSACTION;
				}
				newEntry.put(TRANSACTION_STATE, transactionState);
				newEntry.put(VERSION, transaction.getVersion());
				newEntry.put(GAME_NAME, transaction.getGameName());
				newEntry.put(GAME_ID, transaction.getGameId());
				newEntry.put(ITEM_ID, transaction.getItemId());
				
				// The lookup confirms the row exists before updating; getTableEntry returns null
				// when no row matches, so result stays false and nothing is written.
				Cursor currentEntry = getTransactionEntry(transaction.getDatabseId());
				if(currentEntry != null)
				{
					if(currentEntry.moveToFirst())
					{
						// Reads back the same _id that was searched for, positioned by the
						// moveToFirst above.
						int dbIndex = currentEntry.getInt(ID_COLUMN); 
						result = updateTransaction(dbIndex, newEntry);
					}	
					if(!currentEntry.isClosed())
					{
						currentEntry.close();
					}
				}
				// The raised state is written back to the object even when no row matched and
				// nothing was updated.
				transaction.setTransactionState(transactionState);
				
			}catch(Exception e){
				Log.e(LOG_TAG, "Exception updating transaction database", e);
			}	
		}
		return result;
	}
	
	
	/**
	 * getTableEntry returns either null or a cursor already on its first row, so buildTransaction
	 * can read it without moving it; the cursor is closed here after the object is built.
	 */
	public CreditTransaction getTransaction(long databaseId)
	{
		CreditTransaction result = null;
    	Cursor cursor = getTransactionEntry(databaseId);
        if(cursor != null)
        {
        	result = buildTransaction(cursor);
        	if(!cursor.isClosed())
        	{
        		cursor.close();
        	}
        }
		return result;
	}
	
	
	/**
	 * transaction_id is not unique in the schema, so when several rows share it, the first row
	 * SQLite returns is the one built.
	 */
	public CreditTransaction getTransaction(String transactionId)
	{
		CreditTransaction result = null;
    	Cursor cursor = getTransactionEntry(transactionId);
        if(cursor != null)
        {
        	result = buildTransaction(cursor);
        	if(!cursor.isClosed())
        	{
        		cursor.close();
        	}
        }
		return result;
	}
	
	
	/**
	 * True as soon as any transaction row carries this item id, whatever its state; a null itemId
	 * gives false because getTableEntry skips the query for a null key.
	 */
	public boolean itemTransactionExists(String itemId)
	{
		boolean result = false;
    	Cursor cursor = getTransactionEntryByItemId(itemId);
        if(cursor != null)
        {
        	result = true;
        	if(!cursor.isClosed())
        	{
        		cursor.close();
        	}
        }
		return result;
	}
	

	/**
	 * Returns an empty list when the table has no rows, but null when an exception is caught, for
	 * example when the database could not be opened and the cursor is null.
	 */
	public List<CreditTransaction> getTransactions(Context context)
	{
		List<CreditTransaction> result = null;
		try
		{
			Cursor cursor = getAllTransactionEntries();
			result = getTransactions(context, cursor);
			if(!cursor.isClosed())
        	{
        		cursor.close();
        	}
		}catch(Exception e){
			Log.e(LOG_TAG, "Exception getting transactions from database", e);
		}
		return result;
	}
	

	/**
	 * Selects rows through getUnrecordedTransactionEntries; result is null after an exception and
	 * empty when every row has reached the recorded state.
	 */
	public List<CreditTransaction> getUnrecordedTransactions(Context context)
	{
		List<CreditTransaction> result = null;
		try
		{
			Cursor cursor = getUnrecordedTransactionEntries();
			result = getTransactions(context, cursor);
			if(!cursor.isClosed())
        	{
        		cursor.close();
        	}
		}catch(Exception e){
			Log.e(LOG_TAG, "Exception getting unrecorded transactions from database", e);
		}
		return result;
	}
	
	
	/**
	 * Starts from the first row and builds one transaction per row until moveToNext fails; a null
	 * cursor or an empty result yields an empty list, never null.
	 */
	protected List<CreditTransaction> getTransactions(Context context, Cursor cursor)
	{
		List<CreditTransaction> result = new ArrayList<CreditTransaction>();
		if(cursor != null)
		{
			if(cursor.moveToFirst())
			{
				do
				{
					CreditTransaction newTransaction = buildTransaction(cursor);
					result.add(newTransaction);
			  	} 
				while(cursor.moveToNext());
			}
		}		
		return result;
	}
	
	
	/**
	 * Prints a header line, then lets each CreditTransaction log itself, in the order the table
	 * query returned them.
	 */
	public void logTransactions(Context context)
	{
		Log.i(LOG_TAG, "Log Transactions: ");	
		List<CreditTransaction> TransactionList = getTransactions(context);
		Iterator<CreditTransaction> itr = TransactionList.iterator();
		while(itr.hasNext())
		{
			CreditTransaction currentTransaction = itr.next();
			currentTransaction.logTransaction();
		}
	}
	
	
	/**
	 * Same as logTransactions, but only over rows whose state is still below the recorded state.
	 */
	public void logUnrecordedTransactions(Context context)
	{
		Log.i(LOG_TAG, "Log Unrecorded Transactions: ");	
		List<CreditTransaction> TransactionList = getUnrecordedTransactions(context);
		Iterator<CreditTransaction> itr = TransactionList.iterator();
		while(itr.hasNext())
		{
			CreditTransaction currentTransaction = itr.next();
			currentTransaction.logTransaction();
		}
	}
	
	
	/**
	 * The cursor must already be on a row and must have been queried with
	 * TRANSACTION_COLUMN_NAMES, because each field is read by its fixed index constant.
	 */
	protected CreditTransaction buildTransaction(Cursor cursor)
	{
		CreditTransaction newTransaction = new CreditTransaction(
				cursor.getLong(ID_COLUMN),
				cursor.getString(TRANSACTION_ID_COLUMN),
				cursor.getLong(TIMESTAMP_COLUMN),
				cursor.getLong(RECORDED_TIMESTAMP_COLUMN),
				cursor.getString(USER_COLUMN),
				cursor.getString(TRANSACTION_NAME_COLUMN),
				cursor.getString(TRANSACTION_TYPE_ID_COLUMN),
				cursor.getLong(TRANSACTION_AMOUNT_COLUMN),
				cursor.getLong(ORIGINAL_AMOUNT_COLUMN),
				cursor.getLong(INITIAL_BALANCE_COLUMN),
				cursor.getLong(FINAL_BALANCE_COLUMN),
				cursor.getLong(TRANSACTION_STATE_COLUMN),
				cursor.getLong(VERSION_COLUMN),
				cursor.getString(GAME_NAME_COLUMN),
				cursor.getString(GAME_ID_COLUMN),
				cursor.getString(ITEM_ID_COLUMN));
		
		return newTransaction;
	}
	
	
	/**
	 * Deletes only the first row matching transactionId, located by its _id; it returns true once
	 * that row is found, whatever deleteTransactionEntry reports.
	 */
	public boolean deleteTransation(String transactionId)
	{
		Log.i(LOG_TAG, "Delete Transaction: " + transactionId);	
		boolean result = false;
		
		if(transactionId != null)
		{
			Cursor entry = getTransactionEntry(transactionId);
			if(entry != null)
			{
				if(entry.moveToFirst())
				{
					int keyId = entry.getInt(ID_COLUMN);
					deleteTransactionEntry(keyId);
					result = true;
				}
				if(!entry.isClosed())
				{
					entry.close();
				}
			}
		}
		return result;
	}
	
	
	//****************************************************************************************************************
	// PURCHASED ITEM MANAGEMENT
	//****************************************************************************************************************
	
	public long addPurchasedItem(PurchasedItem item)
	{
		// Passes update as true, so an existing item with the same item id has the new quantities
		// merged into it.
		return addPurchasedItem(item, true);
	}
	
	
	/**
	 * Three outcomes: item id already stored and update true merges quantities and returns the
	 * stored row's id; stored and update false changes nothing and returns -1; not stored inserts
	 * a new row.
	 */
	public long addPurchasedItem(PurchasedItem item, boolean update)
	{
		long result = -1;
		PurchasedItem currentItem = getPurchasedItem(item.getItemId());		
		if((currentItem != null) && update)
		{
			//Update the existing item by adding its count
			long currentQuantityPurchased = currentItem.getQuantityPurchased();
			// Quantities add up; for example, stored 5 purchased and 2 removed, plus incoming 3
			// purchased and 7 removed, gives 8 purchased and 9 removed before the clamp below.
			long newQuantityPurchased = currentQuantityPurchased + item.getQuantityPurchased();
			
			long currentQuantityRemoved = currentItem.getQuantityRemoved();
			long newQuantityRemoved = currentQuantityRemoved + item.getQuantityRemoved();
			// Keeps removed from exceeding purchased; in the example above, 9 becomes 8, so
			// remaining is 8 - 8 = 0 and never negative.
			if(newQuantityRemoved > newQuantityPurchased)
			{
				newQuantityRemoved = newQuantityPurchased;
			}
			
			currentItem.setQuantityPurchased(newQuantityPurchased);
			currentItem.setQuantityRemoved(newQuantityRemoved);
			currentItem.setQuantityRemaining(newQuantityPurchased - newQuantityRemoved);
			// The item passed in is not written or given an id on this path; the stored item is
			// rewritten, and its id is returned even if the update reports no row changed.
			updatePurchasedItem(currentItem);
			result = currentItem.getDatabaseId();
		}
		else if(currentItem == null)
		{
			//Add new item
			try
			{
				ContentValues newEntry = new ContentValues();
				newEntry.put(PURCHASED_ITEM_ID, item.getItemId());
				newEntry.put(PURCHASED_ITEM_UPDATE_TIMESTAMP, item.getUpdateTimestamp());
				newEntry.put(PURCHASED_ITEM_RECORDED_TIMESTAMP, item.getRecordedTimestamp());
				newEntry.put(PURCHASED_ITEM_QUANTITY, item.getQuantityPurchased());
				newEntry.put(PURCHASED_ITEM_QUANTITY_REMOVED, item.getQuantityRemoved());
				newEntry.put(PURCHASED_ITEM_QUANTITY_REMAINING, item.getQuantityRemaining());
				newEntry.put(PURCHASED_ITEM_USER, item.getUserId());
				long entryState = item.getEntryState();
				// New rows are stored with at least the saved state, and the item object receives
				// that same value after the insert.
				if(entryState < PurchasedItem.STATE_SAVED_ITEM)
				{
					entryState = PurchasedItem.STATE_SAVED_ITEM;
				}
				newEntry.put(PURCHASED_ITEM_ENTRY_STATE, entryState);
				newEntry.put(PURCHASED_ITEM_VERSION, item.getVersion());
				newEntry.put(PURCHASED_ITEM_GAME_ID, item.getGameId());
				
				// Returns the new row id, or -1 from SQLiteDatabase.insert on failure, and that
				// value becomes the item's database id.
				result = insertPurchasedItemEntry(newEntry);
				item.setEntryState(entryState);
				item.setDatabaseId(result);
				
			}catch(Exception e){
				Log.e(LOG_TAG, "Exception adding purchased item to transaction database", e);
				result = -1;
			}	
		}		
		return result;
	}
	
	
	/**
	 * Finds the row by the item's database id, so the item must come from this database or from a
	 * prior insert; it returns true only when SQLite reports a row updated.
	 */
	public boolean updatePurchasedItem(PurchasedItem item)
	{
		boolean result = false;
		if(item != null)
		{
			try
			{
				ContentValues newEntry = new ContentValues();
				// Returns null for a missing row, in which case nothing is written, the item's
				// state is left unchanged and false is returned.
				Cursor currentEntry = getPurchasedItemEntry(item.getDatabaseId());
				if(currentEntry != null)
				{
					if(currentEntry.moveToFirst())
					{
						newEntry.put(PURCHASED_ITEM_ID, item.getItemId());
						newEntry.put(PURCHASED_ITEM_UPDATE_TIMESTAMP, item.getUpdateTimestamp());
						newEntry.put(PURCHASED_ITEM_RECORDED_TIMESTAMP, item.getRecordedTimestamp());
						newEntry.put(PURCHASED_ITEM_QUANTITY, item.getQuantityPurchased());
						newEntry.put(PURCHASED_ITEM_QUANTITY_REMOVED, item.getQuantityRemoved());
						newEntry.put(PURCHASED_ITEM_QUANTITY_REMAINING, item.getQuantityRemaining());
						newEntry.put(PURCHASED_ITEM_USER, item.getUserId());
						long entryState = item.getEntryState();
						if(entryState < PurchasedItem.STATE_SAVED_ITEM)
						{
							entryState = PurchasedItem.STATE_SAVED_ITEM;
						}						
						newEntry.put(PURCHASED_ITEM_ENTRY_STATE, entryState);
						newEntry.put(PURCHASED_ITEM_VERSION, item.getVersion());
						newEntry.put(PURCHASED_ITEM_GAME_ID, item.getGameId());
						
						// _id of the row just found, equal to the item's database id, used as the
						// update key.
						int dbIndex = currentEntry.getInt(ID_COLUMN); 
						result = updatePurchasedItem(dbIndex, newEntry);
						item.setEntryState(entryState);
					}	
					if(!currentEntry.isClosed())
					{
						currentEntry.close();
					}
				}
				
			}catch(Exception e){
				Log.e(LOG_TAG, "Exception updating purchased item", e);
			}	
		}
		return result;
	}
	
	
	/**
	 * Merges each backed-up item into the local table by item id; it must be called on an open or
	 * openable database, and any null element or list would throw.
	 */
	public void restoreBackedUpPurchasedItems(List<PurchasedItem> backupList)
	{
		Iterator<PurchasedItem> itr = backupList.iterator();
		while(itr.hasNext())
		{
			PurchasedItem backupItem = itr.next();
			// A local item with the same item id decides between inserting the backup and merging
			// it.
			PurchasedItem currentItem = getPurchasedItem(backupItem.getItemId());	
			if(currentItem == null)
			{
				//The item does not exist in the local database so add the backup item to the database
				addPurchasedItem(backupItem);
			}
			else
			{
				boolean itemModified = false;
				//If the quantity purchased in the backed up item is greater, update the local item.
				//If the quantity removed in the backed up item is greater, update the local item.
				
				long currentQuantityPurchased = currentItem.getQuantityPurchased();
				long backupQuantityPurchased = backupItem.getQuantityPurchased();
				// Purchased keeps the larger of the two counts: local 4 and backup 6 gives 6;
				// local 6 and backup 4 keeps 6 unchanged.
				if(backupQuantityPurchased > currentQuantityPurchased)
				{
					currentQuantityPurchased = backupQuantityPurchased;
					currentItem.setQuantityPurchased(currentQuantityPurchased);
					itemModified = true;
				}
				long currentQuantityRemoved = currentItem.getQuantityRemoved();
				long backupQuantityRemoved = backupItem.getQuantityRemoved();
				// Removed likewise takes the larger count, but only when the backup's is larger; a
				// local value at or below purchased is kept untouched.
				if(backupQuantityRemoved > currentQuantityRemoved)
				{
					currentQuantityRemoved = backupQuantityRemoved;
					// Clamps against the purchased value already merged above; for example, backup
					// removed 9 against merged purchased 6 stores 6.
					if(currentQuantityRemoved > currentQuantityPurchased)
					{
						currentQuantityRemoved = currentQuantityPurchased;
					}
					currentItem.setQuantityRemoved(currentQuantityRemoved);
					itemModified = true;
				}
				//Update remaining value
				currentItem.setQuantityRemaining(currentQuantityPurchased - currentQuantityRemoved);				
				// A newer backup supplies the descriptive fields and both timestamps, while the
				// quantities merged above are kept.
				if(backupItem.getUpdateTimestamp() > currentItem.getUpdateTimestamp())
				{
					//Update the marshalled properties, but leave the item_id, quantity purchased, and quantity_removed alone
					currentItem.setUserId(backupItem.getUserId());
					currentItem.setEntryState(backupItem.getEntryState());
					currentItem.setGameId(backupItem.getGameId());
					currentItem.setVersion(backupItem.getVersion());
					currentItem.setRecordedTimestamp(backupItem.getRecordedTimestamp());
					currentItem.setUpdateTimestamp(backupItem.getUpdateTimestamp());					
				}
				// Runs after the timestamp copy, so when any quantity changed, the current time
				// replaces a newer update timestamp taken from the backup.
				if(itemModified)
				{
					//Since one or more quantities were modified as a result of the merge, set the update timestamp to current system time
					currentItem.setUpdateTimestamp(Util.getCurrentTimestamp());
				}
				// Called for every matched item, even when nothing changed, which still rewrites
				// the row and raises its state to at least the saved state.
				updatePurchasedItem(currentItem);
			}
		}
	}
	
	
	/**
	 * Returns null when no row has that _id; otherwise the cursor from getTableEntry is already on
	 * the row.
	 */
	public PurchasedItem getPurchasedItem(long databaseId)
	{
		PurchasedItem result = null;
    	Cursor cursor = getPurchasedItemEntry(databaseId);
        if(cursor != null)
        {
        	result = buildPurchasedItem(cursor);
        	if(!cursor.isClosed())
        	{
        		cursor.close();
        	}
        }
		return result;
	}
	

	/**
	 * Looks up by the item's own id string, the same key addPurchasedItem and the restore merge
	 * use to detect duplicates.
	 */
	public PurchasedItem getPurchasedItem(String itemId)
	{
		PurchasedItem result = null;
    	Cursor cursor = getPurchasedItemEntry(itemId);
        if(cursor != null)
        {
        	result = buildPurchasedItem(cursor);
        	if(!cursor.isClosed())
        	{
        		cursor.close();
        	}
        }
		return result;
	}
	

	/**
	 * Despite the name, getPurchasedItemEntries only returns rows with quantity_remaining above
	 * zero, so fully removed items are left out; an exception makes the result null.
	 */
	public List<PurchasedItem> getPurchasedItems()
	{
		List<PurchasedItem> result = null;
		try
		{
			Cursor cursor = getPurchasedItemEntries();
			result = getPurchasedItems(cursor);
			if(!cursor.isClosed())
        	{
        		cursor.close();
        	}
		}catch(Exception e){
			Log.e(LOG_TAG, "Exception getting purchased items from database", e);
		}
		return result;
	}
	

	/**
	 * Returns items whose entry state is below the recorded state, whatever their remaining
	 * quantity; null after an exception.
	 */
	public List<PurchasedItem> getUnrecordedPurchasedItems()
	{
		List<PurchasedItem> result = null;
		try
		{
			Cursor cursor = getUnrecordedPurchasedItemEntries();
			result = getPurchasedItems(cursor);
			if(!cursor.isClosed())
        	{
        		cursor.close();
        	}
		}catch(Exception e){
			Log.e(LOG_TAG, "Exception getting unrecorded purchased items from database", e);
		}
		return result;
	}
	
	
	/**
	 * result is never null here, so the cursor itself must not be null; both callers run this
	 * inside a try that turns any failure into a null list.
	 */
	protected List<PurchasedItem> getPurchasedItems(Cursor cursor)
	{
		List<PurchasedItem> result = new ArrayList<PurchasedItem>();
		if(result != null)
		{
			if(cursor.moveToFirst())
			{
				do
				{
					PurchasedItem newItem = buildPurchasedItem(cursor);
					result.add(newItem);
			  	} 
				while(cursor.moveToNext());
			}
		}		
		return result;
	}
	
	
	/**
	 * Logs only items that still have a remaining quantity, because it reads through
	 * getPurchasedItems.
	 */
	public void logPurchasedItems()
	{
		Log.i(LOG_TAG, "Log Purchased Items: ");	
		List<PurchasedItem> ItemList = getPurchasedItems();
		Iterator<PurchasedItem> itr = ItemList.iterator();
		while(itr.hasNext())
		{
			PurchasedItem currentItem = itr.next();
			currentItem.logItem();
		}
	}
	
	
	public void logUnrecordedPurchasedItems()
	{
		Log.i(LOG_TAG, "Log Unrecorded Purchased Items: ");	
		List<PurchasedItem> ItemList = getUnrecordedPurchasedItems();
		Iterator<PurchasedItem> itr = ItemList.iterator();
		while(itr.hasNext())
		{
			PurchasedItem currentItem = itr.next();
			currentItem.logItem();
		}
	}
	
	
	/**
	 * Reads each field by its PURCHASED_ITEM_*_COLUMN index, so the cursor must be on a row and
	 * projected with PURCHASED_ITEMS_COLUMN_NAMES.
	 */
	protected PurchasedItem buildPurchasedItem(Cursor cursor)
	{
		PurchasedItem newItem = new PurchasedItem(
				cursor.getLong(ID_COLUMN),
				cursor.getString(PURCHASED_ITEM_ID_COLUMN),
				cursor.getLong(PURCHASED_ITEM_UPDATE_TIMESTAMP_COLUMN),
				cursor.getLong(PURCHASED_ITEM_RECORDED_TIMESTAMP_COLUMN),
				cursor.getLong(PURCHASED_ITEM_QUANTITY_COLUMN),
				cursor.getLong(PURCHASED_ITEM_QUANTITY_REMOVED_COLUMN),
				cursor.getLong(PURCHASED_ITEM_QUANTITY_REMAINING_COLUMN),
				cursor.getString(PURCHASED_ITEM_USER_COLUMN),
				cursor.getLong(PURCHASED_ITEM_ENTRY_STATE_COLUMN),
				cursor.getLong(PURCHASED_ITEM_VERSION_COLUMN),				
				cursor.getString(PURCHASED_ITEM_GAME_ID_COLUMN));
		
		return newItem;
	}
	

	/**
	 * Removes only the first row found for itemId; returns true once that row is found and false
	 * for a null id or no match.
	 */
	public boolean deletePurchasedItem(String itemId)
	{
		Log.i(LOG_TAG, "Delete Purchased Item: " + itemId);	
		boolean result = false;
		if(itemId != null)
		{
			Cursor entry = getPurchasedItemEntry(itemId);
			if(entry != null)
			{
				if(entry.moveToFirst())
				{
					int keyId = entry.getInt(ID_COLUMN);
					deletePurchasedItemEntry(keyId);
					result = true;
				}
				if(!entry.isClosed())
				{
					entry.close();
				}
			}
		}
		return result;
	}
	
	
	//****************************************************************************************************************
	// COMPLETED OFFER MANAGEMENT
	//****************************************************************************************************************
	
	public long addCompletedOffer(CompletedOffer offer)
	{
		// Passes update as true, so an offer id that is already stored has its row overwritten by
		// this offer.
		return addCompletedOffer(offer, true);
	}
	
	
	/**
	 * Three outcomes: offer id already stored and update true overwrites the row and returns its
	 * id; stored and update false returns -1; not stored inserts a new row.
	 */
	public long addCompletedOffer(CompletedOffer offer, boolean update)
	{
		long result = -1;
		CompletedOffer currentOffer = getCompletedOffer(offer.getOfferId());	
		if((currentOffer != null) && update)
		{
			// The incoming offer takes the stored row's id so that updateCompletedOffer targets
			// that row; unlike purchased items, nothing is merged, and every column takes the
			// incoming values.
			offer.setDatabaseId(currentOffer.getDatabaseId());
			updateCompletedOffer(offer);
			result = currentOffer.getDatabaseId();
		}
		else if(currentOffer == null)
		{
			//Add new item			
			try
			{
				ContentValues newEntry = new ContentValues();
				newEntry.put(COMPLETED_OFFER_ID, offer.getOfferId());
				newEntry.put(COMPLETED_OFFER_TIMESTAMP, offer.getOfferTimestamp());
				newEntry.put(COMPLETED_OFFER_RECORDED_TIMESTAMP, offer.getRecordedTimestamp());
				newEntry.put(COMPLETED_OFFER_USER, offer.getUserId());
				long entryState = offer.getEntryState();
				if(entryState < CompletedOffer.STATE_SAVED_OFFER)
				{
					entryState = CompletedOffer.STATE_SAVED_OFFER;
				}
				newEntry.put(COMPLETED_OFFER_ENTRY_STATE, entryState);
				newEntry.put(COMPLETED_OFFER_VERSION, offer.getVersion());
				newEntry.put(COMPLETED_OFFER_GAME_ID, offer.getGameId());
				
				// Returns the new row id, or -1 when SQLiteDatabase.insert fails, and that value
				// is stored on the offer.
				result = insertCompletedOfferEntry(newEntry);
				offer.setEntryState(entryState);
				offer.setDatabaseId(result);
				
			}catch(Exception e){
				Log.e(LOG_TAG, "Exception adding completed offer to transaction database", e);
				result = -1;
			}	
		}		
		return result;
	}

	
	/**
	 * Rewrites every column of the row whose _id is the offer's database id; returns true only if
	 * SQLite reports a row updated, and false for null input or a missing row.
	 */
	public boolean updateCompletedOffer(CompletedOffer offer)
	{
		boolean result = false;
		if(offer != null)
		{
			try
			{
				ContentValues newEntry = new ContentValues();
				newEntry.put(COMPLETED_OFFER_ID, offer.getOfferId());
				newEntry.put(COMPLETED_OFFER_TIMESTAMP, offer.getOfferTimestamp());
				newEntry.put(COMPLETED_OFFER_RECORDED_TIMESTAMP, offer.getRecordedTimestamp());
				newEntry.put(COMPLETED_OFFER_USER, offer.getUserId());
				long entryState = offer.getEntryState();
				if(entryState < CompletedOffer.STATE_SAVED_OFFER)
				{
					entryState = CompletedOffer.STATE_SAVED_OFFER;
				}
				newEntry.put(COMPLETED_OFFER_ENTRY_STATE, entryState);
				newEntry.put(COMPLETED_OFFER_VERSION, offer.getVersion());
				newEntry.put(COMPLETED_OFFER_GAME_ID, offer.getGameId());
				
				// Confirms the row exists; when it does not, the update is skipped and the result
				// stays false.
				Cursor currentEntry = getCompletedOfferEntry(offer.getDatabaseId());
				if(currentEntry != null)
				{
					if(currentEntry.moveToFirst())
					{
						int dbIndex = currentEntry.getInt(ID_COLUMN); 
						result = updateCompletedOffer(dbIndex, newEntry);
					}	
					if(!currentEntry.isClosed())
					{
						currentEntry.close();
					}
				}
				// The raised state reaches the object even when no row matched.
				offer.setEntryState(entryState);
				
			}catch(Exception e){
				Log.e(LOG_TAG, "Exception updating completed offer", e);
			}	
		}
		return result;
	}
	
	
	/**
	 * Merges each backed-up offer by offer id: missing offers are inserted, and stored ones take
	 * the backup's fields only when its completed timestamp is later.
	 */
	public void restoreBackedUpCompletedOffers(List<CompletedOffer> backupList)
	{
		Iterator<CompletedOffer> itr = backupList.iterator();
		while(itr.hasNext())
		{
			CompletedOffer backupItem = itr.next();
			CompletedOffer currentItem = getCompletedOffer(backupItem.getOfferId());	
			if(currentItem == null)
			{
				//The item does not exist in the local database so add the backup item to the database
				addCompletedOffer(backupItem);
			}
			else
			{
				// Equal timestamps keep the local values; only a strictly later backup replaces
				// them.
				if(backupItem.getOfferTimestamp() > currentItem.getOfferTimestamp())
				{			
					//Update the marshalled properties, but leave the offer_id alone
					currentItem.setUserId(backupItem.getUserId());
					currentItem.setEntryState(backupItem.getEntryState());
					currentItem.setGameId(backupItem.getGameId());
					currentItem.setVersion(backupItem.getVersion());
					currentItem.setRecordedTimestamp(backupItem.getRecordedTimestamp());
					currentItem.setOfferTimestamp(backupItem.getOfferTimestamp());					
				}
				// Runs for every matched offer, whether or not fields were copied, and raises the
				// stored state to at least the saved state.
				updateCompletedOffer(currentItem);
			}
		}
	}
	
	
	/**
	 * Returns null when no row has that _id.
	 */
	public CompletedOffer getCompletedOffer(long databaseId)
	{
		CompletedOffer result = null;
    	Cursor cursor = getCompletedOfferEntry(databaseId);
        if(cursor != null)
        {
        	result = buildCompletedOffer(cursor);
        	if(!cursor.isClosed())
        	{
        		cursor.close();
        	}
        }
		return result;
	}
	

	/**
	 * When several rows share an offer id, the first one the query returns is built.
	 */
	public CompletedOffer getCompletedOffer(String offerId)
	{
		CompletedOffer result = null;
    	Cursor cursor = getCompletedOfferEntry(offerId);
        if(cursor != null)
        {
        	result = buildCompletedOffer(cursor);
        	if(!cursor.isClosed())
        	{
        		cursor.close();
        	}
        }
		return result;
	}
	
	
	/**
	 * True whenever any row with this offer id exists, regardless of its entry state; a null
	 * offerId gives false without querying.
	 */
	public boolean isOfferCompleted(String offerId)
	{
		boolean result = false;
		Cursor cursor = getCompletedOfferEntry(offerId);
		if(cursor != null)
		{
			result = true;
			if(!cursor.isClosed())
        	{
        		cursor.close();
        	}
		}
		return result;
	}
	
	
	/**
	 * Unlike getPurchasedItems, this reads every row of the table; null after an exception, empty
	 * when the table is empty.
	 */
	public List<CompletedOffer> getCompletedOffers()
	{
		List<CompletedOffer> result = null;
		try
		{
			Cursor cursor = getAllCompletedOfferEntries();
			result = getCompletedOffers(cursor);
			if(!cursor.isClosed())
        	{
        		cursor.close();
        	}
		}catch(Exception e){
			Log.e(LOG_TAG, "Exception getting completed offers from database", e);
		}
		return result;
	}
	

	/**
	 * Selects offers whose entry state is below the recorded state; null after an exception.
	 */
	public List<CompletedOffer> getUnrecordedCompletedOffers()
	{
		List<CompletedOffer> result = null;
		try
		{
			Cursor cursor = getUnrecordedCompletedOfferEntries();
			result = getCompletedOffers(cursor);
			if(!cursor.isClosed())
        	{
        		cursor.close();
        	}
		}catch(Exception e){
			Log.e(LOG_TAG, "Exception getting unrecorded completed offers from database", e);
		}
		return result;
	}
	
	
	/**
	 * The null check on result always passes, so a null cursor throws; callers catch that and
	 * return null.
	 */
	protected List<CompletedOffer> getCompletedOffers(Cursor cursor)
	{
		List<CompletedOffer> result = new ArrayList<CompletedOffer>();
		if(result != null)
		{
			if(cursor.moveToFirst())
			{
				do
				{
					CompletedOffer newItem = buildCompletedOffer(cursor);
					result.add(newItem);
			  	} 
				while(cursor.moveToNext());
			}
		}		
		return result;
	}
	
	
	/**
	 * Logs every stored offer through getCompletedOffers, after a header line.
	 */
	public void logCompletedOffers()
	{
		Log.i(LOG_TAG, "Log Completed Offers: ");	
		List<CompletedOffer> ItemList = getCompletedOffers();
		Iterator<CompletedOffer> itr = ItemList.iterator();
		while(itr.hasNext())
		{
			CompletedOffer currentItem = itr.next();
			currentItem.logOffer();
		}
	}
	
	
	/**
	 * Logs only offers still below the recorded state.
	 */
	public void logUnrecordedCompletedOffers()
	{
		Log.i(LOG_TAG, "Log Unrecorded Completed Offers: ");	
		List<CompletedOffer> ItemList = getUnrecordedCompletedOffers();
		Iterator<CompletedOffer> itr = ItemList.iterator();
		while(itr.hasNext())
		{
			CompletedOffer currentItem = itr.next();
			currentItem.logOffer();
		}
	}
	
	
	/**
	 * Cursor must be on a row and projected with COMPLETED_OFFERS_COLUMN_NAMES, because fields are
	 * read by fixed index.
	 */
	protected CompletedOffer buildCompletedOffer(Cursor cursor)
	{
		CompletedOffer newOffer = new CompletedOffer(
				cursor.getLong(ID_COLUMN),
				cursor.getString(COMPLETED_OFFER_ID_COLUMN),
				cursor.getLong(COMPLETED_OFFER_TIMESTAMP_COLUMN),
				cursor.getLong(COMPLETED_OFFER_RECORDED_TIMESTAMP_COLUMN),
				cursor.getString(COMPLETED_OFFER_USER_COLUMN),
				cursor.getLong(COMPLETED_OFFER_ENTRY_STATE_COLUMN),
				cursor.getLong(COMPLETED_OFFER_VERSION_COLUMN), 
				cursor.getString(COMPLETED_OFFER_GAME_ID_COLUMN));
		
		return newOffer;
	}
	

	/**
	 * Deletes only the first row found for offerId; returns true once that row is found.
	 */
	public boolean deleteCompletedOffer(String offerId)
	{
		Log.i(LOG_TAG, "Delete Completed Offer: " + offerId);	
		boolean result = false;
		if(offerId != null)
		{
			Cursor entry = getCompletedOfferEntry(offerId);
			if(entry != null)
			{
				if(entry.moveToFirst())
				{
					int keyId = entry.getInt(ID_COLUMN);
					deleteCompletedOfferEntry(keyId);
					result = true;
				}
				if(!entry.isClosed())
				{
					entry.close();
				}
			}
		}
		return result;
	}
	
	
	//****************************************************************************************************************
	// HELPER METHODS
	//****************************************************************************************************************
	
	public static boolean tableExists(SQLiteDatabase db, String tableName)
	{
		// Static and given a database, so it can run before any instance exists; a null name gives
		// false without querying.
		boolean result = false;
		Log.i(LOG_TAG, "Check for table: " + tableName);
		try
		{
			if(tableName != null)
			{
				// sqlite_master lists every table in the file; the name is bound as an argument
				// rather than concatenated into the SQL.
				Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] {tableName});
				// A count above zero means a table with exactly this name exists.
				if(cursor.getCount() > 0)
				{
					result = true;
				}
				cursor.close();
			}
	    } catch (SQLException e) {
			Log.e(LOG_TAG, "Exception searching for table: " + tableName, e);
	    }
	    return result;
	}
	

	protected static void createTable(SQLiteDatabase db, String tableName)
	{
		// Builds "create table <name><column string>" from one of the three fixed column strings;
		// any other name is logged and nothing runs.
		Log.i(LOG_TAG, new StringBuilder().append("Create Table: ").append(tableName).toString());
		String columnCreateString = null;
		// tableName must not be null, since equals is called on it.
		if(tableName.equals(TRANSACTION_TABLE))
		{
			columnCreateString = TRANSACTION_COLUMN_CREATE_STRING;
		}
		else if(tableName.equals(PURCHASED_ITEMS_TABLE))
		{
			columnCreateString = PURCHASED_ITEMS_COLUMN_CREATE_STRING;
		}
		else if(tableName.equals(COMPLETED_OFFERS_TABLE))
		{
			columnCreateString = COMPLETED_OFFERS_COLUMN_CREATE_STRING;
		}
			
		if(columnCreateString != null)
		{
			try
			{
				// Throws SQLException when the table already exists; the catch logs it so callers
				// such as createAllTables continue.
				db.execSQL(new StringBuilder().append("create table ").append(tableName).append(columnCreateString).toString());
			}catch(SQLException sqle){
				Log.e(LOG_TAG, new StringBuilder().append("Failed to create table: ").append(tableName).toString(), sqle);
			}			
		}
		else
		{
			Log.e(LOG_TAG, new StringBuilder().append("Can't create table: ").append(tableName).append(" - Invalid Table Name").toString()); 
		}
	}
	
	
	/**
	 * DROP TABLE IF EXISTS makes a missing table a no-op; other SQL errors are logged rather than
	 * thrown.
	 */
	protected static void deleteTable(SQLiteDatabase db, String tableName)
	{
		Log.i(LOG_TAG, new StringBuilder().append("Delete Table: ").append(tableName).toString());
		try
		{
			db.execSQL(new StringBuilder().append("DROP TABLE IF EXISTS ").append(tableName).toString());
		}catch(SQLException sqle){
			Log.e(LOG_TAG, new StringBuilder().append("Failed to delete table: ").append(tableName).toString(), sqle);
		}
	}
	
	
	//****************************************************************************************************************
	// GENERIC TABLE METHODS
	//****************************************************************************************************************
	
	
	public boolean open()
	{
		// Tries a writable database first; if that throws, it falls back to a read-only one, after
		// which insert, update and delete calls fail on the database itself.
		Log.i(LOG_TAG, "Open");
		try
		{
			database = dbHelper.getWritableDatabase();
		}catch(SQLiteException e){
			Log.e(LOG_TAG, "Exception opening writeable database", e);
			try
			{
				database = dbHelper.getReadableDatabase();
			}catch(SQLiteException e2){
				Log.e(LOG_TAG, "Exception opening readable database", e2);
				database = null;
			}
		}
		// False only when both attempts threw and database was set to null.
		return (database != null);
	}
	
	
	/**
	 * Closes through the helper, which closes the database it opened; the field keeps its
	 * reference, and isOpen() reports false until open() runs again.
	 */
	public void close()
	{
		Log.i(LOG_TAG, "Close");
		if(database != null)
		{
			if(database.isOpen())
			{
				if(dbHelper != null)
				{
					Log.i(LOG_TAG, "Close Database");
					dbHelper.close();					
				}
			}
		}
	}
	
	
	/**
	 * False before the first open, after open() failed, and after close().
	 */
	public boolean isOpen()
	{
		boolean isOpen = false;		
		if(database != null)
		{
			if(database.isOpen())
			{
				isOpen = true;
			}
		}
		return isOpen;
	}
	
	
	/**
	 * Returns the projection array for one of the three tables, or null for any other name, in
	 * which case a query would return every column in table order.
	 */
	protected String[] getColumnNames(String tableName)
	{
		String[] result = null;
		if(tableName.equals(TRANSACTION_TABLE))
		{
			result = TRANSACTION_COLUMN_NAMES;
		}
		else if(tableName.equals(PURCHASED_ITEMS_TABLE))
		{
			result = PURCHASED_ITEMS_COLUMN_NAMES;
		}
		else if(tableName.equals(COMPLETED_OFFERS_TABLE))
		{
			result = COMPLETED_OFFERS_COLUMN_NAMES;
		}
		return result;
	}
	

	protected long insertTransactionEntry(ContentValues values)
	{
		return insertEntry(TRANSACTION_TABLE, values);
	}
	
	
	protected long insertPurchasedItemEntry(ContentValues values)
	{
		return insertEntry(PURCHASED_ITEMS_TABLE, values);
	}
	

	protected long insertCompletedOfferEntry(ContentValues values)
	{
		return insertEntry(COMPLETED_OFFERS_TABLE, values);
	}
	
	
	/**
	 * Opens on demand; if open() fails, database stays null and the static insertEntry throws.
	 */
	protected long insertEntry(String tableName, ContentValues values)
	{
		if(!isOpen())
		{
			open();
		}
		return insertEntry(database, tableName, values);
	}
	
	
	/**
	 * SQLiteDatabase.insert with a null column hack; it returns -1 rather than throwing when the
	 * insert fails.
	 */
	protected static long insertEntry(SQLiteDatabase database, String tableName, ContentValues values)
	{
		return database.insert(tableName, null, values);
	}
	
	
	/**
	 * Equivalent to delete(TRANSACTION_TABLE, rowIndex); the row is removed by _id, and the result
	 * is true when at least one row was deleted.
	 */
	protected boolean deleteTransactionEntry(long rowIndex)
	{
        boolean result = false;
		if(!isOpen())
		{
			open();
		}
		if(database != null)
		{
			result = (database.delete(TRANSACTION_TABLE, ID + "=" + rowIndex, null) > 0);
		}   
		return result;
	}
	
	
	protected boolean deletePurchasedItemEntry(long rowIndex)
	{
		return delete(PURCHASED_ITEMS_TABLE, rowIndex);
	}
	
	
	protected boolean deleteCompletedOfferEntry(long rowIndex)
	{
		return delete(COMPLETED_OFFERS_TABLE, rowIndex);
	}
	
	
	/**
	 * The _id value is a long concatenated into the where clause; a null database after a failed
	 * open gives false.
	 */
	protected boolean delete(String tableName, long rowIndex)
	{
		boolean result = false;
		if(!isOpen())
		{
			open();
		}
		if(database != null)
		{
			result = (database.delete(tableName, ID + "=" + rowIndex, null) > 0);		
		}        
		return result;
	}
		
	
	protected Cursor getAllTransactionEntries()
	{
		return getAllEntries(TRANSACTION_TABLE);
	}
	
	
	protected Cursor getAllPurchasedItemEntries()
	{
		return getAllEntries(PURCHASED_ITEMS_TABLE);
	}
	
	
	protected Cursor getAllCompletedOfferEntries()
	{
		return getAllEntries(COMPLETED_OFFERS_TABLE);
	}
	
	
	/**
	 * Returns every row through the table's projection; null if the database could not be opened.
	 */
	protected Cursor getAllEntries(String tableName)
	{
		Cursor result = null;
		if(!isOpen())
		{
			open();
		}
		if(database != null)
		{
			result = database.query(tableName, getColumnNames(tableName), null, null, null, null, null);
		}		
		return result;
	}
	
	
	/**
	 * The bound state is text, but because transaction_state is an integer column, SQLite compares
	 * it as a number.
	 */
	protected Cursor getUnrecordedTransactionEntries()
	{
		Cursor result = null;
		if(!isOpen())
		{
			open();
		}
		if(database != null)
		{
			//Entries with a state below 40 have not been recorded yet
			long state = CreditTransaction.STATE_RECORDED_TRANSACTION;
			String whereClause = TRANSACTION_STATE + "<?";
			String[] whereArgs = new String[] {Long.toString(state)};
			
			result = database.query(TRANSACTION_TABLE, getColumnNames(TRANSACTION_TABLE), whereClause, whereArgs, null, null, null);
		}		
		return result;
	}
	
	
	protected Cursor getPurchasedItemEntries()
	{
		Cursor result = null;
		if(!isOpen())
		{
			open();
		}
		if(database != null)
		{			
			// Only rows with quantity_remaining above zero are returned, so items whose whole
			// quantity was removed are hidden from getPurchasedItems.
			String whereClause = PURCHASED_ITEM_QUANTITY_REMAINING + ">?";
			String[] whereArgs = new String[] {"0"};
			
			result = database.query(PURCHASED_ITEMS_TABLE, getColumnNames(PURCHASED_ITEMS_TABLE), whereClause, whereArgs, null, null, null);
		}		
		return result;
	}
	
	
	protected Cursor getUnrecordedPurchasedItemEntries()
	{
		Cursor result = null;
		if(!isOpen())
		{
			open();
		}
		if(database != null)
		{
			// Rows whose entry state is below this value count as unrecorded.
			long state = PurchasedItem.STATE_RECORDED_ITEM;
			String whereClause = PURCHASED_ITEM_ENTRY_STATE + "<?";
			String[] whereArgs = new String[] {Long.toString(state)};
			
			result = database.query(PURCHASED_ITEMS_TABLE, getColumnNames(PURCHASED_ITEMS_TABLE), whereClause, whereArgs, null, null, null);
		}		
		return result;
	}
	
	
	protected Cursor getUnrecordedCompletedOfferEntries()
	{
		Cursor result = null;
		if(!isOpen())
		{
			open();
		}
		if(database != null)
		{
			// Same state threshold rule as the other two tables, using the offer's recorded state.
			long state = CompletedOffer.STATE_RECORDED_OFFER;
			String whereClause = COMPLETED_OFFER_ENTRY_STATE + "<?";
			String[] whereArgs = new String[] {Long.toString(state)};
			
			result = database.query(COMPLETED_OFFERS_TABLE, getColumnNames(COMPLETED_OFFERS_TABLE), whereClause, whereArgs, null, null, null);
		}		
		return result;
	}
	
	/**
	 * Returns a cursor already positioned on the first matching row, or null when nothing matches;
	 * the caller owns the returned cursor and must close it.
	 */
	protected Cursor getTableEntry(String tableName, String keyColumn, long keyToken)
	{
		Cursor result = null;
		if(!isOpen())
		{
			open();
		}		
		String[] whereArgs = new String[] {Long.toString(keyToken)};
		Cursor resultCursor = database.query(tableName, getColumnNames(tableName), keyColumn + "=?", whereArgs, null, null, null);
	
		// An empty result is closed here and reported as null, so callers only test for null
		// instead of calling moveToFirst again.
		if((resultCursor != null) && (!resultCursor.moveToFirst()))
		{
			if(!resultCursor.isClosed())
			{
				resultCursor.close();
			}
		}
		else
		{
			result = resultCursor;
		}
		return result;
	}
	
	
	/**
	 * A null key skips the query entirely and returns null, which makes the existence checks above
	 * return false.
	 */
	protected Cursor getTableEntry(String tableName, String keyColumn, String keyToken)
	{
		Cursor result = null;
		if(keyToken != null)
		{
			if(!isOpen())
			{
				open();
			}		
			String[] whereArgs = new String[] {keyToken};
			Cursor resultCursor = database.query(tableName, getColumnNames(tableName), keyColumn + "=?", whereArgs, null, null, null);		
			if((resultCursor != null) && (!resultCursor.moveToFirst()))
			{
				if(!resultCursor.isClosed())
				{
					resultCursor.close();
				}
			}
			else
			{
				result = resultCursor;
			}
		}
		return result;
	}
	
	
	/**
	 * Looks up by the numeric _id primary key, which is the database id stored on the objects.
	 */
	protected Cursor getTransactionEntry(long transactionKey)
	{
		return getTableEntry(TRANSACTION_TABLE, ID, transactionKey);
	}
	
	
	/**
	 * Looks up by the transaction's own id string, which the schema does not declare unique.
	 */
	protected Cursor getTransactionEntry(String transaction_id)
	{
		return getTableEntry(TRANSACTION_TABLE, TRANSACTION_ID, transaction_id);
	}
	
	
	/**
	 * Used by itemTransactionExists; the query matches the item_id column of the transaction
	 * table.
	 */
	protected Cursor getTransactionEntryByItemId(String itemId)
	{
		return getTableEntry(TRANSACTION_TABLE, ITEM_ID, itemId);
	}
	
	
	/**
	 * Numeric _id lookup used by updatePurchasedItem and getPurchasedItem(long).
	 */
	protected Cursor getPurchasedItemEntry(long itemKey)
	{
		return getTableEntry(PURCHASED_ITEMS_TABLE, ID, itemKey);
	}
	
	
	protected Cursor getPurchasedItemEntry(String itemId)
	{
		return getTableEntry(PURCHASED_ITEMS_TABLE, PURCHASED_ITEM_ID, itemId);
	}
	
	
	/**
	 * Numeric _id lookup used by updateCompletedOffer and getCompletedOffer(long).
	 */
	protected Cursor getCompletedOfferEntry(long offerKey)
	{
		return getTableEntry(COMPLETED_OFFERS_TABLE, ID, offerKey);
	}
	
	
	protected Cursor getCompletedOfferEntry(String offerId)
	{
		return getTableEntry(COMPLETED_OFFERS_TABLE, COMPLETED_OFFER_ID, offerId);
	}
	
	
	/**
	 * Runs a DISTINCT query on _id; unlike getTableEntry, the cursor is not moved, may be empty,
	 * and is null only when the database could not be opened.
	 */
	protected Cursor getEntry(String tableName, long rowIndex)
	{
		Cursor result = null;
		if(!isOpen())
		{
			open();
		}		
		if(database != null)
		{
			result = database.query(true, tableName, getColumnNames(tableName), (new StringBuilder()).append(ID).append("=").append(rowIndex).toString(), null, null, null, null, null);		
		}
		return result;
	}
	
	
	/**
	 * Updates one transaction row by _id; true when a row changed.
	 */
	protected boolean updateTransaction(long rowIndex, ContentValues values)
	{
		return updateEntry(TRANSACTION_TABLE, rowIndex, values);
	}
	
	
	protected boolean updatePurchasedItem(long rowIndex, ContentValues values)
	{
		return updateEntry(PURCHASED_ITEMS_TABLE, rowIndex, values);
	}
	
	
	protected boolean updateCompletedOffer(long rowIndex, ContentValues values)
	{
		return updateEntry(COMPLETED_OFFERS_TABLE, rowIndex, values);
	}

	
	/**
	 * Writes only the columns present in values to the row with this _id; returns false when no
	 * row matched or the database could not be opened.
	 */
	protected boolean updateEntry(String tableName, long rowIndex, ContentValues values)
	{
		boolean result = false;
		if(!isOpen())
		{
			open();
		}
		if(database != null)
		{
			result = (database.update(tableName, values, (new StringBuilder()).append(ID).append("=").append(rowIndex).toString(), null) > 0);	
		}		
		return result;
	}
	

	public void clearAllTables()
	{
		Log.i(LOG_TAG, "Clear All Tables");
		// Does not open the database first, so before the first open or after a failed one nothing
		// happens; otherwise all three tables are dropped and recreated empty.
		if(database != null)
		{
			deleteAllTables(database);
			createAllTables(database);			
		}
	}
}
