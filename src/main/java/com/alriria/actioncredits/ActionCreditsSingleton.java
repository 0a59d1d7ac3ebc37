/*
 * Keeps one shared credit ledger for the app: it caches the user's credit balance, stores every
 * credit change as a CreditTransaction in a TransactionDatabase, and sends queued changes one at a
 * time to the Aarki service. initialize must run before getInstance returns an object; init loads
 * the stored balance and pending transactions, registers this object with Aarki as its listener,
 * and starts the first post. A transaction moves from saved to posted when it is sent;
 * onRequestFailed puts it back to saved, and setTransactionRecorded marks it recorded and drops it
 * from the queue. The same database holds purchased items and completed offers, which close backs
 * up before the database is released.
 */
package com.alriria.actioncredits;

import android.content.Context;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alriria.aarki.Aarki;
import com.alriria.aarki.AarkiResponse;
import com.alriria.aarki.AarkiUpdateInterface;
import com.alriria.util.Metrics;
import com.alriria.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ActionCreditsSingleton implements AarkiUpdateInterface {
   private static final String LOG_TAG = "ActionCreditsSingleton";
   /**
    * Created by the first initialize call and not replaced afterwards; getInstance returns null
    * and logs an error until then.
    */
   private static ActionCreditsSingleton acInstance = null;
   
   /**
    * Type id of the snapshot entries written by addAarkiBalanceUpdate; calculateRepairBalance
    * treats these entries as absolute totals, not as deltas.
    */
   private static final String AARKI_BALANCE_UPDATE_ITEM_ID = "aarki_balance_update";
   
   /**
    * Set true at the end of init and false again only when close removes the last registered
    * context.
    */
   private boolean initialized = false;
   
   private Context context;
   private Context remoteContext = null;
   private String expansionPackage = null;
   
   private String userId;
   /**
    * NO_BALANCE only lasts until init, which replaces it with the stored balance.
    */
   private long balance = ActionCredits.NO_BALANCE;
   private TransactionDatabase transactionDatabase = null;
   /**
    * Queue of transactions not yet confirmed, in insertion order; postNextTransaction always sends
    * the head and leaves it in place until it is recorded.
    */
   private List<CreditTransaction> unrecordedTransactions = null;
   
   /**
    * The transaction currently sent to the server; while it is non-null, updateCreditBalance sends
    * nothing else.
    */
   private CreditTransaction postedTransaction = null;
   
   /**
    * Set when a balance refresh is sent and cleared by onRequestFailed; while true,
    * updateCreditBalance sends no request.
    */
   private boolean updatingBalance = false;
   
   /**
    * Cap on Aarki calls for this instance; postCount rises on every attempted add, withdraw or
    * refresh, even past the cap, and once it exceeds 10000 those calls return false without
    * contacting the service.
    */
   private static final int MAX_POST_COUNT = 10000; 
   private int postCount = 0;
   
   private ActionCreditsUpdateInterface updateInterface;
   /**
    * Sum of balance deltas from addAarkiBalanceUpdate, added only while Util.creditBalanceUpdated
    * is true; reset by clearBalanceUpdateAmount.
    */
   private long balanceUpdateAmount = 0;   //since last clear
   
   /**
    * Each distinct Context passed to init; the database is closed only when close has removed all
    * of them.
    */
   private List<Context> contextList = new ArrayList<Context>();
   
   private GoogleAnalyticsTracker analytics = null; 
   
   public ActionCreditsSingleton( Context context, Context remoteContext, String expansionPackage ) {
      // The application context outlives any single screen, so the shared instance does not keep a
      // short-lived component alive.
      this.context = context.getApplicationContext();
      this.remoteContext = remoteContext;
      this.expansionPackage = expansionPackage;
   }
   
   public static ActionCreditsSingleton getInstance() {
      if( acInstance == null ) {
         Log.e( LOG_TAG, "Singleton not initialized" );
      }
      return acInstance;
   }
   
   /**
    * Every call runs init with the given context, so a second caller also reloads the balance and
    * pending queue and registers its context; returns init's result, which is always true.
    */
   public static boolean initialize( Context context, Context remoteContext, String expansionPackage ) {
      boolean returnValue = false;
      
      if( acInstance == null ) {
         acInstance = new ActionCreditsSingleton( context, remoteContext, expansionPackage );
      }
      
      returnValue = acInstance.init( context );
      
      return returnValue;
   }
   
   public boolean isInitialized() { return initialized; }
   
   private boolean init( Context context ) {
      
      // indexOf uses equals, so the same context is registered only once however often initialize
      // is called with it.
      if( contextList.indexOf( context ) < 0 ) {
         contextList.add( context );
      }
      
      Log.i( LOG_TAG, "Init" );
      
      userId = Util.getAlririaPublicId( context );
      balance = Util.getCreditBalance( context );
      Log.i( LOG_TAG, "Balance: " + balance );
      
      //initialize or open the transaction database
      transactionDatabase = getTransactionDatabase( context );
      
      
      
      if( transactionDatabase != null ) {
         unrecordedTransactions = transactionDatabase.getUnrecordedTransactions( context );
         ArrayList<CreditTransaction> transactionsToRemove = new ArrayList<CreditTransaction>();
         
         for( CreditTransaction currentTransaction : unrecordedTransactions ) {
            // Withdrawals already in posted state when the app last stopped are marked recorded
            // and removed from the queue so they are not sent again; posted additions stay queued
            // and are sent again.
            if( 
               ( currentTransaction.getTransactionState() == CreditTransaction.STATE_POSTED_TRANSACTION ) &&
               ( currentTransaction.getAmount() < 0 )
            ) {
               Log.i( LOG_TAG, "Complete Posted Transaction" );
               recordAnalytics( "Action Credits", "Complete Posted Transaction", Long.toString( currentTransaction.getAmount() ) );
               currentTransaction.setTransactionState( CreditTransaction.STATE_RECORDED_TRANSACTION );
               transactionDatabase.updateTransaction( currentTransaction );
               
               //can't remove directly because we can have a concurrent access error
               transactionsToRemove.add( currentTransaction );
            }
         }
         
         for( CreditTransaction currentRemoveTransaction : transactionsToRemove ) {
            unrecordedTransactions.remove( currentRemoveTransaction );
         }
      }
      else {
         Log.i( LOG_TAG, "No Transaction Database" );
         unrecordedTransactions = new ArrayList<CreditTransaction>();
      }
      
      
      // Registers this object as the listener before updateCreditBalance below makes the first
      // Aarki call.
      Aarki.initialize( context, this );
      
      // Sends the head of the queue, or a balance refresh when nothing can be posted.
      updateCreditBalance();
      
      // One-time repair: rebuilds the balance from the full history and only ever raises it.
      // Example: stored balance 50, history +100 and -30, repair total 70, so balance becomes 70
      // and is persisted; the flag then stops this running again.
      if( !Util.acBalanceRepaired( context ) && transactionDatabase != null ) {
         long repairBalance = calculateRepairBalance();
         Log.i( LOG_TAG, "Repair Balance: " + repairBalance );
         
         if( repairBalance > balance ) {
            balance = repairBalance;
            Util.setCreditBalance( context, balance );
         }
         
         Util.setACBalanceRepaired( context, true );
      }
      
      initialized = true;
      
      // Returns true even when the database could not be opened.
      return true;
   }
   
   public void setUpdateInterface( ActionCreditsUpdateInterface updateInterface ) {
      this.updateInterface = updateInterface;
   }
   
   public void setAnalytics( GoogleAnalyticsTracker analytics ) {
      this.analytics = analytics;
   }
   
   public String getUserId() {
      return userId;
   }
   
   /**
    * Sends the head of the queue without removing it; on success marks it posted and persists that
    * state, otherwise clears postedTransaction so the head stays queued as it was. A zero amount
    * is recorded inside the inner call, which clears postedTransaction, so this returns false and
    * the caller requests a balance refresh instead. An empty queue also returns false.
    */
   private boolean postNextTransaction() {
      boolean returnValue = false;
      
      if( unrecordedTransactions != null ) {
         if( !unrecordedTransactions.isEmpty() ) {
            postedTransaction = unrecordedTransactions.get( 0 );
            boolean postSuccess = postNextTransaction( postedTransaction );
            
            if( postSuccess && postedTransaction != null ) {
               returnValue = true;
               
               postedTransaction.setTransactionState( CreditTransaction.STATE_POSTED_TRANSACTION );
               
               if( transactionDatabase != null ) {
                  transactionDatabase.updateTransaction( postedTransaction );
               }
               
            }
            else {
               postedTransaction = null;
            }
         }
      }
      
      return returnValue;
   }
   
   /**
    * Chooses the Aarki call by the sign of postedTransaction's amount, which the caller has just
    * set to this transaction: -25 becomes withdrawCredits(25), +25 becomes addCredits(25), and 0
    * is recorded at once without a request.
    */
   private boolean postNextTransaction( CreditTransaction transactionToPost ) {
      boolean returnValue = false;
      long amount = postedTransaction.getAmount();
      
      if( amount == 0 ) {
         Log.i( LOG_TAG, "Amount = 0 - Record Transaction" );
         returnValue = true;
         setTransactionRecorded();
      }
      else if( amount < 0 ) {
         returnValue = withdrawCredits( ( amount * -1 ) );
      }
      else {
         returnValue = addCredits( amount );
      }
      
      return returnValue;
   }
   
   /**
    * Completes the in-flight transaction: removes it from the queue, marks it recorded, persists
    * it and frees the slot so the next post can start.
    */
   private void setTransactionRecorded() {
      if( postedTransaction != null ) {
         if( unrecordedTransactions != null ) {
            unrecordedTransactions.remove( postedTransaction );
         }
         
         postedTransaction.setTransactionState( CreditTransaction.STATE_RECORDED_TRANSACTION );
         
         if( transactionDatabase != null ) {
            transactionDatabase.updateTransaction( postedTransaction );
         }
      }
      
      postedTransaction = null;
   }
   
   /**
    * Returns the in-flight transaction to saved state; it is still at the head of the queue, so
    * the next updateCreditBalance sends it again.
    */
   private void cancelTransaction() {
      if( postedTransaction != null ) {
         postedTransaction.setTransactionState( CreditTransaction.STATE_SAVED_TRANSACTION );
         
         if( transactionDatabase != null ) {
            transactionDatabase.updateTransaction( postedTransaction );
         }
         
         postedTransaction = null;
      }
   }
   
   /**
    * Server balance plus every queued transaction whose state is below recorded, floored at zero.
    * Example: server 100 with pending -30 and +10 gives 80.
    */
   private long calculateBalance( long serverBalance ) {
      long returnValue = serverBalance;
      
      if( unrecordedTransactions != null ) {
         for( CreditTransaction currentTransaction : unrecordedTransactions ) {
            if( currentTransaction.getTransactionState() < CreditTransaction.STATE_RECORDED_TRANSACTION ) {
               returnValue += currentTransaction.getAmount();
            }
         }
      
         if( returnValue < 0 ) {
            returnValue = 0;
         }
      }
   
      return returnValue;
   }
   
   /**
    * Replays the whole history: a positive snapshot entry replaces the running total, any other
    * entry is added. Example: +20, snapshot 50, -10 gives 40. Snapshots with zero or negative
    * amounts are skipped. Needs a non-null database; init checks that before calling.
    */
   private long calculateRepairBalance() {
      long returnValue = 0;
      
      List<CreditTransaction> transactions = transactionDatabase.getTransactions( context );
      if( transactions != null ) {
         for( CreditTransaction currentTransaction : transactions ) {
            long amount = currentTransaction.getAmount();
            
            if( AARKI_BALANCE_UPDATE_ITEM_ID.equals( currentTransaction.getTypeId() ) ) {
               if( amount > 0 ) {
                  returnValue = amount;
               }
            }
            else {
               returnValue += amount;
            }
         }
         
         if( returnValue < 0 ) {
            returnValue = 0;
         }
      }
      
      return returnValue;
   }
 
   /**
    * Only logs the reported balance; the cached balance is not changed here.
    */
   public void onBalanceUpdated(long newBalance, AarkiResponse response) {
      Log.i( LOG_TAG, "onBalanceUpdated: " + newBalance );
   }

   
   /**
    * Clears updatingBalance so a later updateCreditBalance can send again, returns any in-flight
    * transaction to saved, and passes the failure to the registered listener.
    */
   public void onRequestFailed() {
      recordAnalytics( "Action Credits", "Aarki Request Failed" );
      
      updatingBalance = false;
      
      cancelTransaction();
      
      if( updateInterface != null ) {
         updateInterface.onRequestFailed();
      }
   }
   
   /**
    * Stores the gap between a server-reported total and the cached balance as an already-recorded
    * entry, so it never enters the queue; the cached balance itself is not changed here. Example:
    * cached 80, reported 100, entry of +20 with previous balance 80.
    */
   public void addAarkiBalanceUpdate( long newAmount ) {
      long updateAmount = newAmount - balance;
      
      if( Util.creditBalanceUpdated( context ) ) {
         balanceUpdateAmount += updateAmount;
      }
      
      Log.i( LOG_TAG, "Add Aarki Balance Update: " + updateAmount );
      recordAnalytics( "Action Credits", "Aarki Balance Update", Long.toString( updateAmount ) );
      
      long timestampMS = Util.getCurrentTimestamp();
      String transactionId = Util.generateUniqueId();
      CreditTransaction newTransaction = new CreditTransaction( transactionId, timestampMS, userId, 
            "Aarki Balance Update", AARKI_BALANCE_UPDATE_ITEM_ID, updateAmount, balance, AARKI_BALANCE_UPDATE_ITEM_ID );
      newTransaction.setTransactionState( CreditTransaction.STATE_RECORDED_TRANSACTION );
      
      if( transactionDatabase != null ) {
         transactionDatabase.addTransaction( newTransaction );
      }
   }
   
   public long getCreditBalance() {
      return balance;
   }
   
   /**
    * Returns false only while a transaction is in flight, true otherwise even when nothing was
    * sent; posting takes priority, and a refresh is requested only when no post was made.
    */
   public boolean updateCreditBalance() {
      boolean returnValue = true;
      Log.i( LOG_TAG, "Update Credit Balance" );
      
      if( postedTransaction == null ) {
         if( !updatingBalance ) {
            if( !postNextTransaction() ) {
               updatingBalance = true;
               updateAarkiBalance();
            }
         }
      }
      else {
         returnValue = false;
      }
      
      return returnValue;
   }
   
   /**
    * Refreshes share postCount with add and withdraw, and only this path records an analytics
    * event when the cap is exceeded.
    */
   private boolean updateAarkiBalance() {
      boolean returnValue = false;
      
      postCount++;
      if( postCount <= MAX_POST_COUNT ) {
         returnValue = Aarki.updateCreditBalance();
      }
      else {
         Log.e( LOG_TAG, "Max Post Count Exceeded" );
         recordAnalytics( "Action Credits", "Max Post Count Exceeded" );
      }
      
      return returnValue;
   }
   
   private boolean withdrawCredits( long amountToWithdraw ) {
      boolean returnValue = false;
      
      postCount++;
      if( postCount <= MAX_POST_COUNT ) {
         returnValue = Aarki.withdrawCredits( amountToWithdraw );
      }
      else {
         Log.e( LOG_TAG, "Max Post Count Exceeded" );
      }
      
      return returnValue;
   }
   
   private boolean addCredits( long creditsToAdd ) {
      boolean returnValue = false;
      
      postCount++;
      if( postCount <= MAX_POST_COUNT ) {
         returnValue = Aarki.addCredits( creditsToAdd );
      }
      else {
         Log.e( LOG_TAG, "Max Post Count Exceeded" );
      }
      
      return returnValue;
   }
   
   /**
    * Rejects a change that would take the balance below zero, treating a negative cached balance
    * as zero. Example: balance 30 and amount -50 gives -20, so false is returned and nothing is
    * stored; amount -20 gives 10, so the transaction is saved, queued, applied to the cached
    * balance before the server confirms, and posting is attempted.
    */
   public boolean postTransaction( String transactionName, String transactionTypeId, String transactionItemId, long amount ) {
      boolean returnValue = false;
      Log.i( LOG_TAG, "Post Transaction: " + transactionName );
      recordAnalytics( "Action Credits", "Post Transaction", transactionName + ": " + amount );
      
      long currentBalance = balance;
      if( currentBalance < 0 ) {
         currentBalance = 0;
      }
      
      long newBalance = currentBalance + amount;
      if( newBalance >= 0 ) {
         
         long timestampMS = Util.getCurrentTimestamp();
         String transactionId = Util.generateUniqueId();
         CreditTransaction newTransaction = new CreditTransaction( transactionId, timestampMS, userId, 
               transactionName, transactionTypeId, amount, currentBalance, transactionItemId );
         
         if( transactionDatabase != null ) {
            transactionDatabase.addTransaction( newTransaction );
         }
         
         if( unrecordedTransactions == null ) {
            unrecordedTransactions = new ArrayList<CreditTransaction>();
         }
         unrecordedTransactions.add( newTransaction );
         
         returnValue = true;
         
         // Example for the clamp: cached -5 and amount +3 passes the check above as 0 + 3, but -5
         // + 3 is -2, which becomes 0.
         balance += amount;
         if( balance < 0 ) {
            balance = 0;
         }
         Log.i( LOG_TAG, "New Balance Calculated: " + balance );
         
         Util.setCreditBalance( context, balance );
         
         updateCreditBalance();
         
      }
      
      return returnValue;
   }
   
   /**
    * Returns false when no database is open.
    */
   public boolean itemTransactionExists( String itemId ) {
      boolean returnValue = false;
      
      if( transactionDatabase != null ) {
         returnValue = transactionDatabase.itemTransactionExists( itemId );
      }
         
      return returnValue;
   }
   
   /**
    * Creates the database object on first use and opens it if closed; returns null when opening
    * fails, though the field still keeps the unopened object. Each time it returns an open
    * database, purchased items from the saved backup are restored into it.
    */
   public TransactionDatabase getTransactionDatabase( Context context ) {
      TransactionDatabase returnValue = null;
      
      if( transactionDatabase == null ) {
         transactionDatabase = new TransactionDatabase( context );
      }
      
      if( !transactionDatabase.isOpen() ) {
         if( transactionDatabase.open() ) {
            returnValue = transactionDatabase;
         }
      }
      else {
         returnValue = transactionDatabase;
      }
      
      if( returnValue != null ) {   //only load from backup data if the database is open
         updateFromBackup( transactionDatabase );
      }
      
      return returnValue;
   }
   
   public void updateDatabaseFromBackup() {
      if( transactionDatabase != null ) {
         updateFromBackup( transactionDatabase );
      }
   }
   
   private void updateFromBackup( TransactionDatabase transactionDatabase ) {
      if( transactionDatabase != null ) {

         //load backup data
         DBBackup dbBackup = Util.loadDBBackup( context );
         if( dbBackup != null ) {
            
            // restore purchased items from the backup
            transactionDatabase.restoreBackedUpPurchasedItems( dbBackup.getPurchasedItems() );
         }
      }
   }
   
   /**
    * Writes purchased items and completed offers to the backup; close calls this before the
    * database is closed.
    */
   public void saveDatabaseBackup() {
      
      Log.i( LOG_TAG, "saveDatabaseBackup" );
      
      if( transactionDatabase != null ) {
         DBBackup dbBackup = new DBBackup();
         dbBackup.setPurchasedItems( transactionDatabase.getPurchasedItems() );
         dbBackup.setCompletedOffers( transactionDatabase.getCompletedOffers() );
         
         //use the userId to build a secure key
         String userId = Util.getAlririaPublicId( context );
         
         // Key bytes are the UTF-8 user id followed by a fixed string's UTF-8 bytes; if the user
         // id is null or encoding fails, hk stays null and getDataBytes receives null.
         byte[] hk = null;
         if( userId != null ) {
            try {
               byte[] userIdBytes = userId.getBytes( "UTF-8" );
               byte[] didArray = "BACKUP_KEY_PLACEHOLDER".getBytes( "UTF-8" );
               hk = new byte[ userIdBytes.length + didArray.length ];
               System.arraycopy( userIdBytes, 0, hk, 0, userIdBytes.length );
               System.arraycopy( didArray, 0, hk, userIdBytes.length, didArray.length );
            }
            catch( UnsupportedEncodingException x ) {
               Log.e( LOG_TAG, "Exception building hk", x );
            }
         }
         
         //save backup data
         Util.saveDBBackup( dbBackup.getDataBytes( hk ), context );
      }
   }
   
   public int getPostCount() {
      return postCount;
   }
   
   public long getBalanceUpdateAmount() {
      return balanceUpdateAmount;
   }
   
   public void clearBalanceUpdateAmount() {
      balanceUpdateAmount = 0;
   }
   
   public List<PurchasedItem> getPurchasedItems() {
      List<PurchasedItem> returnValue = null;
      
      if( transactionDatabase != null ) {
         returnValue = transactionDatabase.getPurchasedItems( );
      }
         
      return returnValue;
   }
   
   /**
    * Remaining quantity is purchased minus removed, e.g. 5 and 2 give 3; returns 0 when the item
    * or database is missing.
    */
   public long getPurchasedItemQuantity( String purchaseId ) {
      long returnValue = 0;
      
      if( transactionDatabase != null ) {
         PurchasedItem purchasedItem = transactionDatabase.getPurchasedItem( purchaseId );
         
         if( purchasedItem != null ) {
            long quantityPurchased = purchasedItem.getQuantityPurchased();
            long quantityRemoved = purchasedItem.getQuantityRemoved();
            returnValue = quantityPurchased - quantityRemoved;
            
            Log.i( LOG_TAG, "Quantity Remaining " + purchaseId + ": " + returnValue );
         }
      }
      else {
         Log.i( LOG_TAG, "transactionDatabase not initialized" );
      }
         
      return returnValue;
   }
   
   /**
    * A negative result from addPurchasedItem counts as failure, and so does having no database.
    */
   public boolean purchaseItem( String itemId, int quantity ) {
      
      boolean returnValue = false;
      
      //create a new PurchasedItem
      long timestampMS = Util.getCurrentTimestamp();
      PurchasedItem purchasedItem = new PurchasedItem( itemId, timestampMS, quantity, userId );
      
      if( transactionDatabase != null ) {
         long addReturnValue = transactionDatabase.addPurchasedItem( purchasedItem );
         if( addReturnValue >= 0 ) {
            returnValue = true;
         }
      }
      
      return returnValue;
   }
   
   /**
    * Refuses to remove more than was purchased: with 5 bought, 3 removed and a request for 3, the
    * total 6 exceeds 5, so false is returned and the record is left unchanged. On success the
    * entry state is set back to new.
    */
   public boolean removePurchasedItem( String itemId, int quantity ) {
      boolean returnValue = false;
      
      if( transactionDatabase != null ) {
         PurchasedItem purchasedItem = transactionDatabase.getPurchasedItem( itemId );
         
         if( purchasedItem != null ) {
            long quantityPurchased = purchasedItem.getQuantityPurchased();
            long quantityRemoved = purchasedItem.getQuantityRemoved();
            quantityRemoved += quantity;
            
            if( quantityPurchased >= quantityRemoved ) {
               purchasedItem.setQuantityRemoved( quantityRemoved );
               purchasedItem.setQuantityRemaining( quantityPurchased - quantityRemoved );
               purchasedItem.setUpdateTimestamp( Util.getCurrentTimestamp() );
               purchasedItem.setEntryState( PurchasedItem.STATE_NEW_ITEM );
               transactionDatabase.updatePurchasedItem( purchasedItem );
               returnValue = true;
            }
         }
      }
      
      return returnValue;
   }
   
   public boolean completeOffer( String offerId ) {
      boolean returnValue = false;
      
      //create a new CompletedOffer
      long timestampMS = Util.getCurrentTimestamp();
      CompletedOffer completedOffer = new CompletedOffer( offerId, timestampMS, userId );
      
      if( transactionDatabase != null ) {
         long addReturnValue = transactionDatabase.addCompletedOffer( completedOffer );
         transactionDatabase.logCompletedOffers();
         if( addReturnValue >= 0 ) {
            returnValue = true;
         }
      }
      
      return returnValue;
   }
   
   /**
    * Reports an offer as completed when no database is open.
    */
   public boolean isOfferCompleted( String offerId ) {
      boolean returnValue = true;
      
      if( transactionDatabase != null ) {
         returnValue = transactionDatabase.isOfferCompleted( offerId );
      }
      
      return returnValue;
   }
   
   
   /**
    * Backs up first, while the database is still open; only the last registered context closes the
    * database and clears initialized, and the post count is saved on every call.
    */
   public void close( Context context ) {
      Log.i( LOG_TAG, "Close" );
      
      saveDatabaseBackup();
      
      contextList.remove( context );
      
      //close the transactionDatabase
      if( contextList.isEmpty() ) {
         Log.i( LOG_TAG, "Close Transaction Database" );
         if( transactionDatabase != null ) {
            if( transactionDatabase.isOpen() ) {
               transactionDatabase.close();
               transactionDatabase = null;
            }
         }
         
         initialized = false;
      }
      
      Util.setLastPostCount( context, postCount );
   }
   
   public void recordIncomeAnalytics( Context context, String contentName, long amount ) {
      Util.recordIncomeAnalytics( context, analytics, contentName, amount );
   }
   
   public void recordAnalytics( String category, String action ) {
      recordAnalytics( category, action, null, 0 );
   }
   
   public void recordAnalytics( String category, String action, String label ) {
      recordAnalytics( category, action, label, 0 );
   }
   
   public void recordAnalytics( String category, String action, int value ) {
      recordAnalytics( category, action, null, value );
   }
   
   /**
    * Events are sent only after setAnalytics provides a tracker; the other overloads pass a null
    * label or a zero value here.
    */
   public void recordAnalytics( String category, String action, String label, int value ) {
      if( analytics != null ) {
         Log.i( LOG_TAG, "Record Analytics Event: " + category + ", " + action + ", " + label + ", " + value );
         analytics.trackEvent( category, action, label, value );
      }
   }
   
   public void recordOneTimeUserMetric( String action ) {
      recordOneTimeUserMetric( action, 0 );
   }
   
   /**
    * Passes the tracker as it is, which may be null if setAnalytics was never called.
    */
   public void recordOneTimeUserMetric( String action, int value ) {
      Metrics.recordOneTimeUserMetric( analytics, context, action, value );
   }
}
