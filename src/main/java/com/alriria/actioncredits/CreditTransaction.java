/*
 * Holds one credit transaction: its identifiers, amounts, balances, a numeric state and a count of
 * update requests. One constructor rebuilds a transaction from stored values exactly as given. The
 * other starts a new transaction and derives its remaining fields. The rest are plain accessors
 * plus logTransaction, which writes every field to the log at info level.
 */
package com.alriria.actioncredits;

import android.util.Log;

public class CreditTransaction {

	private static final String LOG_TAG = "CreditTransaction";
	
	public static final String GAME_ID = "com.alriria.fishing";
	public static final String GAME_NAME = "Big Sport Fishing Lite";
	public static final int CURRENT_VERSION = 1;
	/**
	 * The class itself never compares updateRequestCount against this value.
	 */
	public static final int MAX_UPDATE_REQ_COUNT = 2;
	
	// Transaction State 
	public static final int STATE_NEW_TRANSACTION = 10;
	/**
	 * State codes rise in steps of 10 in the order new, saved, posted, recorded, and are stored in
	 * transactionState as a long.
	 */
	public static final int STATE_SAVED_TRANSACTION = 20;
	public static final int STATE_POSTED_TRANSACTION = 30;
	public static final int STATE_RECORDED_TRANSACTION = 40;
	
	/**
	 * -1 for a transaction made by the new-transaction constructor until setDatabaseId assigns a
	 * value.
	 */
	private long databaseId;
	private String transactionId;
	private long timestamp;
	/**
	 * Starts at 0 in a new transaction.
	 */
	private long recordedTimestamp;
	private String userId;
	private String transactionName;
	private String typeId;
	private long amount;
	/**
	 * Keeps the amount given at creation, so it still shows the starting figure after setAmount
	 * changes amount.
	 */
	private long originalAmount;
	private long initialBalance;
	private long finalBalance;
	private long transactionState;
	private long version;
	private String gameName;
	private String gameId;
	private String itemId;
	/**
	 * Not a constructor argument, so both constructors start it at 0.
	 */
	private int updateRequestCount = 0;

	// Construct from specific data from db
	public CreditTransaction(final long databaseId, final String transactionId, final long timestamp, final long recordedTimestamp, 
			final String userId, final String transactionName, final String typeId, 
			final long amount, final long originalAmount, final long initialBalance, final long finalBalance,
			final long transactionState, final long version, final String gameName, final String gameId, final String itemId) {
		
		// Copies every value unchanged; nothing is derived, so finalBalance need not equal
		// initialBalance plus amount here.
		this.databaseId = databaseId;
		this.transactionId = transactionId;
		this.timestamp = timestamp;
		this.recordedTimestamp = recordedTimestamp;
		this.userId = userId;
		this.transactionName = transactionName;
		this.typeId = typeId;
		this.amount = amount;
		this.originalAmount = originalAmount;
		this.initialBalance = initialBalance;
		this.finalBalance = finalBalance;
		this.transactionState = transactionState;
		this.version = version;
		this.gameName = gameName;
		this.gameId = gameId;
		this.itemId = itemId;
	}
	
	// New transaction
	public CreditTransaction(final String transactionId, final long timestamp, final String userId, final String transactionName, 
			final String typeId,final long amount, final long initialBalance, final String itemId) {
		
		// Derived values for a fresh transaction: with initialBalance 100 and amount 25,
		// finalBalance is 125, and an amount of -30 gives 70. Version, game name and game id come
		// from this class's constants.
		this.databaseId = -1;
		this.transactionId = transactionId;
		this.timestamp = timestamp;
		this.recordedTimestamp = 0;
		this.userId = userId;
		this.transactionName = transactionName;
		this.typeId = typeId;
		this.amount = amount;
		this.originalAmount = amount;
		this.initialBalance = initialBalance;
		this.finalBalance = initialBalance + amount;
		this.transactionState = STATE_NEW_TRANSACTION;
		this.version = CURRENT_VERSION;
		this.gameName = GAME_NAME;
		this.gameId = GAME_ID;
		this.itemId = itemId;
	}

	public long getDatabseId() {
		return databaseId;
	}

	public void setDatabaseId(long databaseId) {
		this.databaseId = databaseId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getRecordedTimestamp() {
		return recordedTimestamp;
	}

	public void setRecordedTimestamp(long recordedTimestamp) {
		this.recordedTimestamp = recordedTimestamp;
	}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getTransactionName() {
		return transactionName;
	}

	public void setTransactionName(String transactionName) {
		this.transactionName = transactionName;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public long getAmount() {
		return amount;
	}

	/**
	 * Changes no balance; finalBalance stays as computed or last set.
	 */
	public void setAmount(long amount) {
		this.amount = amount;
	}

	public long getOriginalAmount() {
		return originalAmount;
	}

	public void setOriginalAmount(long originalAmount) {
		this.originalAmount = originalAmount;
	}
	
	public long getInitialBalance() {
		return initialBalance;
	}

	public void setInitialBalance(long initialBalance) {
		this.initialBalance = initialBalance;
	}

	public long getFinalBalance() {
		return finalBalance;
	}

	public void setFinalBalance(long finalBalance) {
		this.finalBalance = finalBalance;
	}
	
	public long getTransactionState() {
		return transactionState;
	}

	/**
	 * Accepts any long, not only the STATE_ constants.
	 */
	public void setTransactionState(long transactionState) {
		this.transactionState = transactionState;
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	
	public int getUpdateRequestCount() {
		return updateRequestCount;
	}

	public void setUpdateRequestCount(int requestCount) {
		this.updateRequestCount = requestCount;
	}
	
	/**
	 * Returns the count before incrementing: from 0 it returns 0 and leaves 1, so the result is
	 * the number of earlier requests.
	 */
	public int incrementUpdateRequestCount() {
		int updateRequestCount = this.updateRequestCount;
		this.updateRequestCount++;
		return updateRequestCount;
	}
	
	public void logTransaction() {
		Log.i(LOG_TAG, "DB ID: " + databaseId);
		Log.i(LOG_TAG, "Transaction ID: " + transactionId);
		Log.i(LOG_TAG, "Timestamp: " + timestamp);
		Log.i(LOG_TAG, "RecordedTimestamp: " + recordedTimestamp);
		Log.i(LOG_TAG, "User: " + userId);
		Log.i(LOG_TAG, "Name: " + transactionName);
		Log.i(LOG_TAG, "Type Id: " + typeId);
		Log.i(LOG_TAG, "Amount: " + amount);
		Log.i(LOG_TAG, "Original: " + originalAmount);
		Log.i(LOG_TAG, "Initial Balance: " + initialBalance);
		Log.i(LOG_TAG, "Final Balance: " + finalBalance);
		Log.i(LOG_TAG, "Transaction State: " + transactionState);
		Log.i(LOG_TAG, "Version: " + version);
		Log.i(LOG_TAG, "Game Name: " + gameName);
		Log.i(LOG_TAG, "Game Id: " + gameId);
		Log.i(LOG_TAG, "Item Id: " + itemId);
	}
}
