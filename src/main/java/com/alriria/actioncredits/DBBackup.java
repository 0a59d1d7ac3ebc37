/*
 * Serializes lists of purchased items and completed offers into one byte array, and parses such an
 * array back while checking a digest. The writer, getDataBytes, emits a text header and a version
 * int. It then adds one tagged part per item, whose payload comes from DBBackupItem, and a final
 * hash part holding the digest of everything before it, with an optional salt appended to the
 * digest input. The reader, loadData or readData, walks the same tagged parts with one offset
 * cursor over data, passes each payload to DBBackupItem, and succeeds only if a hash part matched.
 * Both sides must use the same salt.
 */
package com.alriria.actioncredits;

import android.util.Log;

import com.alriria.util.SecurityUtil;
import com.alriria.util.Util;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DBBackup
{
   private static final String  LOG_TAG = "DBBackup";

   /**
    * Read cursor into data, shared by every parse helper; each helper moves it past what it
    * consumed and never beyond data.length.
    */
   private int offset = 0;

   private byte[]  data;
   /**
    * Set only by a hash part whose stored digest equals the recomputed one; readData returns this
    * flag.
    */
   private boolean digestValid = false;

   private static final int INT_LENGTH = 4;

   private static final int PART_CODE_LENGTH = INT_LENGTH;
   private static final int LENGTH_LENGTH = INT_LENGTH;

   /**
    * Part codes written before each part's length; 3 marks the digest part, which getDataBytes
    * always places last.
    */
   private static final int PURCHASED_ITEM_CODE   = 1;
   private static final int COMPLETED_OFFER_CODE   = 2;
   private static final int HASH_CODE = 3;

   private static final String DATA_START           = "DBB";
   private static final int    DATA_VERSION = 1;
   /**
    * Holds the version read by the last readData; getDataBytes always writes DATA_VERSION
    * regardless of this field.
    */
   private int version = DATA_VERSION;

   /**
    * Filled by readData or by callers; readData appends without clearing, so reading twice into
    * one instance accumulates both inputs.
    */
   private List<PurchasedItem> purchasedItemList = new ArrayList<PurchasedItem>();
   private List<CompletedOffer> completedOfferList = new ArrayList<CompletedOffer>();
   
   /**
    * Creates a backup from the given data.
    * 
    * @param msgData is the data to parse.
    */
   public static DBBackup loadData(byte[] msgData, byte [] salt)
   {
      // Returns null when the header is not DATA_START or no matching hash part was found;
      // anything parsed so far is dropped with the instance.
      DBBackup retMsg = new DBBackup();
      if (retMsg.readData(msgData, salt) == false)
      {
         retMsg = null;
      }
      return(retMsg);
   }

   public int getVersion()
   {
      return(version);
   }
   
   public boolean readData(byte[] msgData, byte [] salt)
   {
      boolean retValue = false;

      // Reset the cursor and the digest flag so a reused instance starts from byte zero.
      offset = 0;
      data = msgData;
      digestValid = false;

      String messageStart = parseMessageStart();

      // On a header mismatch nothing else is parsed and false is returned.
      if (messageStart.equals(DATA_START))
      {
         version = parseVersion();

         int dataLength = data.length;
         // Each pass reads a four-byte code, which moves offset forward by at least one byte while
         // bytes remain, so the loop always ends; truncated input just gives short reads.
         while (offset < dataLength)
         {
            int partCode = parsePartCode();
            parseDataPart(partCode, salt);
         }

         retValue = digestValid;
      }

      return (retValue);
   }

   /**
    * Parses part of a message.
    * 
    * @param partCode is the type of part of the message to parse.
    */
   private void parseDataPart(int partCode, byte [] salt)
   {
      switch (partCode)
      {
         case PURCHASED_ITEM_CODE:
         {
            int length = parseLength();
            byte [] itemData = parseData(length);
            if (itemData != null)
            {
               DBBackupItem dbbi = new DBBackupItem(itemData);
               PurchasedItem purchasedItem = dbbi.parsePurchasedItemData();
               if (purchasedItem != null)
               {
                  purchasedItemList.add(purchasedItem);
               }
            }
            break;
         }

         case COMPLETED_OFFER_CODE:
         {
            int length = parseLength();
            byte [] itemData = parseData(length);
            if (itemData != null)
            {
               DBBackupItem dbbi = new DBBackupItem(itemData);
               CompletedOffer completedOffer = dbbi.parseCompletedOfferData();
               if (completedOffer != null)
               {
                  completedOfferList.add(completedOffer);
               }
            }
            break;
         }

         case HASH_CODE:
         {
            int length;
            
            // offset already sits past the four-byte part code, so subtracting four gives where
            // that code began, and the digest covers every byte before it. Example: a 3-byte
            // header, a 4-byte version and one part with a 20-byte payload (4 + 4 + 20) put the
            // hash code at 35; offset is 39 here, and 35 bytes are hashed.
            int dataLength = offset - LENGTH_LENGTH;
            length = parseLength();
            byte [] hashDigest = parseData(length);

            byte [] digestCalculationData;
            // Salt goes after the data, the same order getDataBytes uses for its digest input; a
            // null salt hashes the data alone.
            if (salt != null)
            {
               digestCalculationData = new byte[dataLength + salt.length];
               System.arraycopy(data, 0, digestCalculationData, 0, dataLength);
               System.arraycopy(salt, 0, digestCalculationData, dataLength, salt.length);
            }
            else
            {
               digestCalculationData = new byte[dataLength];
               System.arraycopy(data, 0, digestCalculationData, 0, dataLength);
            }
            try
            {
               byte [] calculatedDigest = SecurityUtil.sha1Digest(digestCalculationData);
               // A mismatch leaves digestValid false instead of stopping, so parsing continues and
               // readData reports false.
               if ((calculatedDigest != null) &&
                   Arrays.equals(calculatedDigest, hashDigest))
               {
                  digestValid = true;
               }
            }
            catch (NoSuchAlgorithmException ex)
            {
               // Digest errors are only logged, leaving digestValid as it was.
               Log.e(LOG_TAG, "Exception generating DB Backup digest: ", ex);
            }
            catch (UnsupportedEncodingException ex)
            {
               Log.e(LOG_TAG, "Exception generating DB Backup digest: ", ex);
            }

            break;
         }

         default:
         {
            // Unknown codes are skipped by reading their length and jumping over the payload, so
            // input with new part types still parses.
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

      dataLength = length;
      // Short input: copy only what remains. Example: 10 bytes, offset 8, length 4 gives a 2-byte
      // array and offset clamped to 10.
      if ((offset + length) > this.data.length)
      {
         dataLength = this.data.length - offset;
      }

      if ((dataLength > 0) && (offset < this.data.length))
      {
         data = new byte[dataLength];
         System.arraycopy(this.data, offset, data, 0, dataLength);
      }

      // A negative length leaves offset where it is and returns an empty array.
      offset += Math.max(length, 0);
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
      if (length > 0)
      {
         // Decodes with the platform default charset, as getBytes uses when writing; a zero or
         // negative length gives an empty string.
         value = new String(byteValue);
      }

      return (value);
   }

   private int parsePartCode()
   {
      return (parseInt());
   }

   private String parseMessageStart()
   {
      return (parseStringData(DATA_START.length()));
   }

   private int parseVersion()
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

   public byte[] getDataStartBytes()
   {
      // Encoded with the platform default charset, matching parseStringData on the reading side.
      return (DATA_START.getBytes());
   }

   public byte[] getDataVersionBytes()
   {
      return (Util.getIntBytes(DATA_VERSION));
   }

   public byte[] getDataGroupIdBytes(int msgGroupId)
   {
      return (Util.getIntBytes(msgGroupId));
   }

   public byte[] getDataPartBytes(int messagePartCode, byte[] data)
   {
      byte[] msgPart = null;

      if (data != null)
      {
         int dataLength = data.length;

         // Layout is part code, payload length, payload, each int taking four bytes; a 20-byte
         // payload gives 28 bytes, and a null payload gives null.
         msgPart = new byte[PART_CODE_LENGTH + LENGTH_LENGTH + dataLength];
         System.arraycopy(Util.getIntBytes(messagePartCode), 0, msgPart, 0, PART_CODE_LENGTH);
         System.arraycopy(Util.getIntBytes(dataLength), 0, msgPart, PART_CODE_LENGTH, LENGTH_LENGTH);
         System.arraycopy(data, 0, msgPart, PART_CODE_LENGTH + LENGTH_LENGTH, dataLength);
      }

      return (msgPart);
   }

   public byte[] getStringBytes(int messagePartCode, String msgString)
   {
      byte[] msgPart = null;

      if (msgString != null)
      {
         // The length written is the byte count from the default charset, not the character count.
         msgPart = getDataPartBytes(messagePartCode, msgString.getBytes());
      }
      return (msgPart);
   }

   public byte[] getDataBytes(byte[] digestSalt)
   {
      byte[] msgBytes = null;
      List<byte[]> dataPartList = new ArrayList<byte[]>();

      Log.i(LOG_TAG, "getDataBytes");
      // Header and version come first so readData can check them before any part.
      dataPartList.add(getDataStartBytes());
      dataPartList.add(getDataVersionBytes());

      for (PurchasedItem purchasedItem : purchasedItemList)
      {
         byte[] purchasedItemBytes = DBBackupItem.getPurchasedItemBytes(purchasedItem);

         dataPartList.add(getDataPartBytes(PURCHASED_ITEM_CODE, purchasedItemBytes));
      }

      for (CompletedOffer completedOffer : completedOfferList)
      {
         byte[] completedOfferBytes = DBBackupItem.getCompletedOfferBytes(completedOffer);

         dataPartList.add(getDataPartBytes(COMPLETED_OFFER_CODE, completedOfferBytes));
      }
      
      // The whole body without the hash part; this is the span the reader recomputes.
      byte [] hashData = buildData(dataPartList);

      try
      {
         // The salt only feeds the digest input and is never written to the output.
         if (digestSalt != null)
         {
            List<byte[]> digestList = new ArrayList<byte[]>();
            digestList.add(hashData);
            digestList.add(digestSalt);

            hashData = buildData(digestList);
         }

         // calculate hash
         byte[] digest = null;

         digest = SecurityUtil.sha1Digest(hashData);

         // add part for hash
         dataPartList.add(Util.getIntBytes(HASH_CODE));
         // Together with the code added just above, the hash part has the same code, length,
         // payload shape as other parts, so readData consumes it with parseLength and parseData;
         // added last, it ends the output.
         dataPartList.add(Util.getIntBytes(digest.length));
         dataPartList.add(digest);

         // msgBytes stays null if the digest cannot be computed.
         msgBytes = buildData(dataPartList);
      }
      catch (NoSuchAlgorithmException ex)
      {
         Log.e(LOG_TAG, "Exception generating DB Backup digest: ", ex);
      }
      catch (UnsupportedEncodingException ex)
      {
         Log.e(LOG_TAG, "Exception generating DB Backup digest: ", ex);
      }

      return (msgBytes);
   }

   /**
    * Concatenates the parts in list order into one array sized by a first pass; every element must
    * be non-null.
    */
   public byte[] buildData(List<byte[]> dataPartList)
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

   /**
    * Returns the live list, not a copy; changes made by the caller appear in later getDataBytes
    * output.
    */
   public List<PurchasedItem> getPurchasedItems()
   {
      return (purchasedItemList);
   }
   
   public List<CompletedOffer> getCompletedOffers()
   {
      return (completedOfferList);
   }
   
   /**
    * Keeps the caller's list itself; later addPurchasedItem and readData calls add into that list.
    */
   public void setPurchasedItems(List<PurchasedItem> purchasedItemList)
   {
      this.purchasedItemList = purchasedItemList;
   }
   public void setCompletedOffers(List<CompletedOffer> completedOfferList)
   {
      this.completedOfferList = completedOfferList;
   }
   
   public void addPurchasedItem (PurchasedItem purchasedItem)
   {
      purchasedItemList.add(purchasedItem);
   }
   
   public void addCompletedOffer (CompletedOffer completedOffer)
   {
      completedOfferList.add(completedOffer);
   }
}
