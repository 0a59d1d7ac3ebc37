/*
 * Encodes one purchased item or completed offer as a sequence of tagged fields and decodes such a
 * payload back into a fresh object. Each field is written as a string part: a four-byte code, a
 * four-byte byte length, then the text. Numeric fields become decimal text through Long.toString
 * and are read back through Util.stringToLong. An instance wraps one payload and keeps its own
 * offset cursor, which each parse method resets to zero, so the same instance can be parsed more
 * than once. DBBackup calls the static writers when saving and the parse methods on each part
 * payload it reads.
 */
package com.alriria.actioncredits;

import com.alriria.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DBBackupItem
{
   private static final String  LOG_TAG = "DBBackupItem";

   /**
    * Read position in data; advanced by parseData and clamped to data.length.
    */
   private int offset = 0;

   private byte[]  data;

   private static final int INT_LENGTH = 4;

   private static final int PART_CODE_LENGTH = INT_LENGTH;
   private static final int LENGTH_LENGTH = INT_LENGTH;

   private static final String DATA_START      = "DBB";
   private static final int    DATA_VERSION    = 1;

   /**
    * Field codes shared by items and offers: an offer reuses ITEM_ID_CODE for its offer id and
    * TIMESTAMP_CODE for its offer timestamp, and is never written with the three quantity codes.
    */
   private static final int ITEM_ID_CODE                = 16;
   private static final int TIMESTAMP_CODE              = 17;
   private static final int RECORDED_TIMESTAMP_CODE     = 18;
   private static final int QUANTITY_CODE               = 19;
   private static final int QUANTITY_REMOVED_CODE       = 20;
   private static final int QUANTITY_REMAINING_CODE     = 21;
   private static final int USER_CODE                   = 22;
   private static final int ENTRY_STATE_CODE            = 23;
   private static final int VERSION_CODE                = 24;
   private static final int GAME_ID_CODE                = 25;
   
   /**
    * Creates an item reader for the given data.
    * 
    * @param msgData is the data to parse.
    */
   public DBBackupItem(byte[] msgData)
   {
      // Keeps the given array reference; parsing reads it in place.
      data = msgData;
   }

   public PurchasedItem parsePurchasedItemData()
   {
      offset = 0;

      int dataLength = data.length;
      // Fields absent from the payload keep the defaults of the no-argument constructor; a
      // repeated code overwrites the earlier value, and the result is never null.
      PurchasedItem returnItem = new PurchasedItem();

      // Each part code read advances offset by at least one byte while bytes remain, so the loop
      // always ends.
      while (offset < dataLength)
      {
         int partCode = parsePartCode();
         parsePurchasedItemPart(partCode, returnItem);
      }

      return (returnItem);
   }

   public CompletedOffer parseCompletedOfferData()
   {
      offset = 0;

      int dataLength = data.length;
      // Starts from CompletedOffer's own defaults, which stay for any field not present.
      CompletedOffer returnOffer = new CompletedOffer();

      while (offset < dataLength)
      {
         int partCode = parsePartCode();
         parseCompletedOfferPart(partCode, returnOffer);
      }

      return (returnOffer);
   }

   /**
    * Parses part of a message.
    * 
    * @param partCode is the type of part of the message to parse.
    */
   private void parsePurchasedItemPart(int partCode, PurchasedItem targetItem)
   {
      switch (partCode)
      {
         case ITEM_ID_CODE:
         {
            String itemId = parseString();
            targetItem.setItemId(itemId);
            break;
         }
         case TIMESTAMP_CODE:
         {
            String timestampStr = parseString();
            // Timestamps and counts travel as decimal text; what an unparseable string becomes is
            // decided by Util.stringToLong.
            targetItem.setUpdateTimestamp(Util.stringToLong(timestampStr));
            break;
         }
         case RECORDED_TIMESTAMP_CODE:
         {
            String timestampStr = parseString();
            targetItem.setRecordedTimestamp(Util.stringToLong(timestampStr));
            break;
         }
         case QUANTITY_CODE:
         {
            String quantityStr = parseString();
            targetItem.setQuantityPurchased(Util.stringToLong(quantityStr));
            break;
         }
         case QUANTITY_REMOVED_CODE:
         {
            String quantityStr = parseString();
            targetItem.setQuantityRemoved(Util.stringToLong(quantityStr));
            break;
         }
         case QUANTITY_REMAINING_CODE:
         {
            String quantityStr = parseString();
            targetItem.setQuantityRemaining(Util.stringToLong(quantityStr));
            break;
         }
         case USER_CODE:
         {
            String userIdString = parseString();
            targetItem.setUserId(userIdString);
            break;
         }
         case ENTRY_STATE_CODE:
         {
            String entryStateString = parseString();
            targetItem.setEntryState(Util.stringToLong(entryStateString));
            break;
         }
         case VERSION_CODE:
         {
            String versionString = parseString();
            targetItem.setVersion(Util.stringToLong(versionString));
            break;
         }
         case GAME_ID_CODE:
         {
            String gameIdString = parseString();
            targetItem.setGameId(gameIdString);
            break;
         }
         default:
         {
            // Unknown codes are skipped by their length, so payloads carrying extra fields still
            // parse.
            parseBinary();
         }
      }
   }

   /**
    * Parses part of a message.
    * 
    * @param partCode is the type of part of the message to parse.
    */
   private void parseCompletedOfferPart(int partCode, CompletedOffer targetOffer)
   {
      switch (partCode)
      {
         case ITEM_ID_CODE:
         {
            String offerId = parseString();
            targetOffer.setOfferId(offerId);
            break;
         }
         case TIMESTAMP_CODE:
         {
            String timestampStr = parseString();
            targetOffer.setOfferTimestamp(Util.stringToLong(timestampStr));
            break;
         }
         case RECORDED_TIMESTAMP_CODE:
         {
            String timestampStr = parseString();
            targetOffer.setRecordedTimestamp(Util.stringToLong(timestampStr));
            break;
         }
         case USER_CODE:
         {
            String userIdString = parseString();
            targetOffer.setUserId(userIdString);
            break;
         }
         case ENTRY_STATE_CODE:
         {
            String entryStateString = parseString();
            targetOffer.setEntryState(Util.stringToLong(entryStateString));
            break;
         }
         case VERSION_CODE:
         {
            String versionString = parseString();
            targetOffer.setVersion(Util.stringToLong(versionString));
            break;
         }
         case GAME_ID_CODE:
         {
            String gameIdString = parseString();
            targetOffer.setGameId(gameIdString);
            break;
         }
         default:
         {
            // Quantity codes in an offer payload land here and are skipped the same way.
            parseBinary();
         }
      }
   }

   private int parseLength()
   {
      int length = 0;

      length = parseInt();

      return (length);
   }

   private byte[] parseData(int length)
   {
      byte[] data;

      int dataLength = 0;
      data = new byte[0];

      // A negative length is clamped to zero first, so it reads nothing and the cursor stays put.
      if (length < 0)
      {
         length = 0;
      }

      dataLength = length;
      // Truncated payload: copy what is left and clamp offset to the end. Example: 12 bytes,
      // offset 9, length 5 gives 3 bytes and offset 12.
      if ((offset + length) > this.data.length)
      {
         dataLength = this.data.length - offset;
      }

      if ((dataLength > 0) && (offset < this.data.length))
      {
         data = new byte[dataLength];
         System.arraycopy(this.data, offset, data, 0, dataLength);
      }

      offset += length;
      if (offset > this.data.length)
      {
         offset = this.data.length;
      }

      return (data);
   }

   private int parseInt()
   {
      int value = 0;

      byte[] byteValue = parseData(INT_LENGTH);
      value = Util.getIntFromBytes(byteValue);

      return (value);
   }

   private String parseStringData(int length)
   {
      String value = "";

      byte[] byteValue = parseData(length);
      // Decoded with the platform default charset, matching getStringBytes; a zero or negative
      // length gives an empty string.
      if (length > 0)
      {
         value = new String(byteValue);
      }

      return (value);
   }

   private int parsePartCode()
   {
      return (parseInt());
   }

   private String parseString()
   {
      int length = 0;
      length = parseLength();
      return (parseStringData(length));
   }

   private byte[] parseBinary()
   {
      int length = 0;

      length = parseLength();
      return (parseData(length));
   }

   public static byte[] getDataPartBytes(int messagePartCode, byte[] data)
   {
      byte[] msgPart = null;

      if (data != null)
      {
         int dataLength = data.length;

         // Example: code 16 with the text abc gives 4 + 4 + 3 = 11 bytes.
         msgPart = new byte[PART_CODE_LENGTH + LENGTH_LENGTH + dataLength];
         System.arraycopy(Util.getIntBytes(messagePartCode), 0, msgPart, 0, PART_CODE_LENGTH);
         System.arraycopy(Util.getIntBytes(dataLength), 0, msgPart, PART_CODE_LENGTH, LENGTH_LENGTH);
         System.arraycopy(data, 0, msgPart, PART_CODE_LENGTH + LENGTH_LENGTH, dataLength);
      }

      return (msgPart);
   }

   public static byte[] getStringBytes(int messagePartCode, String msgString)
   {
      byte[] msgPart = null;

      if (msgString != null)
      {
         // The length field is the byte count of the default-charset encoding; a null string gives
         // null.
         msgPart = getDataPartBytes(messagePartCode, msgString.getBytes());
      }
      return (msgPart);
   }

   public static byte[] getPurchasedItemBytes(PurchasedItem purchasedItem)
   {
      List<byte[]> dataPartList = new ArrayList<byte[]>();

      // This order is only the writing order; the reader dispatches on codes, so the order can
      // change without breaking parsing.
      dataPartList.add(getStringBytes(ITEM_ID_CODE, purchasedItem.getItemId()));
      // Numbers become decimal text; a quantity of 5 becomes the one-byte payload "5", 9 bytes in
      // all with code and length.
      dataPartList.add(getStringBytes(TIMESTAMP_CODE, Long.toString(purchasedItem.getUpdateTimestamp())));
      dataPartList.add(getStringBytes(RECORDED_TIMESTAMP_CODE, Long.toString(purchasedItem.getRecordedTimestamp())));
      dataPartList.add(getStringBytes(QUANTITY_CODE, Long.toString(purchasedItem.getQuantityPurchased())));
      dataPartList.add(getStringBytes(QUANTITY_REMOVED_CODE, Long.toString(purchasedItem.getQuantityRemoved())));
      dataPartList.add(getStringBytes(QUANTITY_REMAINING_CODE, Long.toString(purchasedItem.getQuantityRemaining())));
      dataPartList.add(getStringBytes(USER_CODE, purchasedItem.getUserId()));
      dataPartList.add(getStringBytes(ENTRY_STATE_CODE, Long.toString(purchasedItem.getEntryState())));
      dataPartList.add(getStringBytes(VERSION_CODE, Long.toString(purchasedItem.getVersion())));
      dataPartList.add(getStringBytes(GAME_ID_CODE, purchasedItem.getGameId()));

      byte [] dataBytes = buildData(dataPartList);
      return (dataBytes);
   }

   public static byte[] getCompletedOfferBytes(CompletedOffer completedOffer)
   {
      List<byte[]> dataPartList = new ArrayList<byte[]>();

      // Same codes as items, minus the quantity fields.
      dataPartList.add(getStringBytes(ITEM_ID_CODE, completedOffer.getOfferId()));
      dataPartList.add(getStringBytes(TIMESTAMP_CODE, Long.toString(completedOffer.getOfferTimestamp())));
      dataPartList.add(getStringBytes(RECORDED_TIMESTAMP_CODE, Long.toString(completedOffer.getRecordedTimestamp())));
      dataPartList.add(getStringBytes(USER_CODE, completedOffer.getUserId()));
      dataPartList.add(getStringBytes(ENTRY_STATE_CODE, Long.toString(completedOffer.getEntryState())));
      dataPartList.add(getStringBytes(VERSION_CODE, Long.toString(completedOffer.getVersion())));
      dataPartList.add(getStringBytes(GAME_ID_CODE, completedOffer.getGameId()));

      byte [] dataBytes = buildData(dataPartList);

      return (dataBytes);
   }

   /**
    * Joins the parts in order after sizing the result in a first pass; every element must be
    * non-null.
    */
   public static byte[] buildData(List<byte[]> dataPartList)
   {
      byte[] retValue = null;

      int size = 0;
      for (byte[] msgPart : dataPartList)
      {
         size += msgPart.length;
      }

      retValue = new byte[size];

      int offset = 0;
      for (byte[] msgPart : dataPartList)
      {
         int length = msgPart.length;
         System.arraycopy(msgPart, 0, retValue, offset, length);
         offset += length;
      }

      return (retValue);
   }
}
