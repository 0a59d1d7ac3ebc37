/*
 * Holds one completed-offer record as ActionCreditsSingleton writes it to and reads it from the
 * transaction database. The three-argument constructor builds a new, unsaved offer in the new
 * state with no recorded time; the eight-argument constructor rebuilds a stored row from every
 * field. Setters change fields without checks, and logOffer writes each field to the log.
 */
package com.alriria.actioncredits;

import android.util.Log;

public class CompletedOffer {

   private static final String LOG_TAG = "CompletedOffer";
   
   public static final int CURRENT_VERSION = 1;
   public static final String GAME_ID = "com.alriria.fishing";
   
   /**
    * Entry states rise in steps of 10 from new to recorded; nothing in this class moves an offer
    * between them, callers do that through setEntryState.
    */
   public static final int STATE_NEW_OFFER         = 10;
   public static final int STATE_SAVED_OFFER       = 20; 
   public static final int STATE_POSTED_OFFER      = 30;
   public static final int STATE_RECORDED_OFFER   = 40;
   
   
   private long databaseId = -1;         // -1 means has not been saved to database
   private String offerId;
   private long offerTimestamp;           
   /**
    * Stays 0 until a caller sets it with setRecordedTimestamp.
    */
   private long recordedTimestamp;  
   private String userId;
   private long entryState = STATE_NEW_OFFER;
   private long version = CURRENT_VERSION;
   private String gameId = GAME_ID;

   /**
    * Leaves the field defaults in place: databaseId -1, new state, current version and GAME_ID,
    * with null offer and user ids and zero timestamps.
    */
   public CompletedOffer(){}
   
   public CompletedOffer( String offerId, long timestamp, String userId ) {
      this.offerId = offerId;
      this.offerTimestamp = timestamp;
      this.recordedTimestamp = 0;
      this.userId = userId;
      this.entryState = STATE_NEW_OFFER;
      this.version = CURRENT_VERSION;
      this.gameId = GAME_ID;
   }

   /**
    * Takes every field as given, including databaseId, version and gameId, so a stored row comes
    * back unchanged rather than with new-offer defaults.
    */
   public CompletedOffer(long databaseId, String offerId, long timestamp, long recordedTimestamp, String userId, long entryState, long version, String gameId ) {
      this.databaseId = databaseId;
      this.offerId = offerId;
      this.offerTimestamp = timestamp;
      this.recordedTimestamp = recordedTimestamp;
      this.userId = userId;
      this.entryState = entryState;
      this.version = version;
      this.gameId = gameId;
   }

   public long getDatabaseId() { return this.databaseId; }
   public void setDatabaseId( long _databaseId ) { this.databaseId = _databaseId; }

   public String getOfferId() { return this.offerId; }
   public void setOfferId( String _offerId ) { this.offerId = _offerId; }

   public long getOfferTimestamp() { return this.offerTimestamp; }
   public void setOfferTimestamp( long _timestamp ) { this.offerTimestamp = _timestamp; }
   
   public long getRecordedTimestamp() {
      return this.recordedTimestamp;
   }
   public void setRecordedTimestamp( long recordedTimestamp ) {
      this.recordedTimestamp = recordedTimestamp;
   }

   public String getUserId() {
      return this.userId;
   }
   public void setUserId( String _userId ) {
      this.userId = _userId;
   }

   public long getEntryState() { return this.entryState; }
   public void setEntryState( long _entryState ) { this.entryState = _entryState; }
   
   public long getVersion() { return this.version; }
   public void setVersion( long _version ) { this.version = _version; }
   
   public String getGameId() { return this.gameId; }
   public void setGameId( String _gameId ) { this.gameId = _gameId; }

   /**
    * Writes one log line per field, so each offer spans eight lines in the log.
    */
   public void logOffer() {

      Log.i( LOG_TAG, "DB ID: " + databaseId );
      Log.i( LOG_TAG, "Offer ID: " + offerId );
      Log.i( LOG_TAG, "Offer Timestamp: " + offerTimestamp );
      Log.i( LOG_TAG, "Recorded Timestamp: " + recordedTimestamp );
      Log.i( LOG_TAG, "User: " + userId );
      Log.i( LOG_TAG, "Entry State: " + entryState );
      Log.i( LOG_TAG, "Version: " + version );
      Log.i( LOG_TAG, "Game Id: " + gameId );

   }
   

}
