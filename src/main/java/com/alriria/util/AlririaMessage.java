/*
 * Parses and builds a signed binary message that carries a title, two message texts, an image,
 * button texts, links and a list of codes. loadMessage and readMessage pass a byte array to
 * parseMessageData. It walks the array with the shared offset cursor through parseData and the
 * small parse helpers: a three-character start marker, a version, an id, a signature, and then a
 * signed region whose inner version must match the outer one before its tagged parts are read into
 * fields. Each part is a 2-byte code, then a length of 2 bytes (codes up to 255) or 4 bytes
 * (larger codes), then that many data bytes, and the get...Bytes methods encode parts in the same
 * layout.
 */
package com.alriria.util;

import android.util.Log;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

public class AlririaMessage {

    private static final String LOG_TAG = "AlririaMessage";

    public static final int MESSAGE_CODE_DISPLAY_END_OF_GAME = 2;
    public static final int MESSAGE_CODE_DISPLAY_BEGINNING_AND_END_OF_GAME = 3;
    public static final int MESSAGE_CODE_BIG_NIGHT_FISHING = 7;
    public static final int MESSAGE_CODE_BIG_DINO_FISHING = 8;
    public static final int MESSAGE_CODE_BIG_RIVER_FISHING = 9;
    public static final int MESSAGE_CODE_DRAW_DOWN_DEAD = 10;
    public static final int MESSAGE_CODE_BIG_SPORT_FISHING = 11;
    public static final int MESSAGE_CODE_BIG_SPORT_FISHING2 = 12;

    private static final String MESSAGE_START = "RMM";
    private static final int MESSAGE_VERSION = 1;

    private static final short CODE_CODE = 1;
    private static final short TITLE_CODE = 2;
    private static final short MESSAGE_1_CODE = 3;
    private static final short MESSAGE_2_CODE = 4;
    private static final short DOWNLOAD_BUTTON_TEXT_CODE = 5;
    private static final short CANCEL_BUTTON_TEXT_CODE = 6;
    private static final short MARKET_LINK_CODE = 7;
    private static final short WEB_LINK_CODE = 8;
    private static final short AMAZON_LINK_CODE = 9;

    private static final short IMAGE_CODE = 0x0101;

    private static final String CODE_NODE = "Code";
    private static final String TITLE_NODE = "Title";
    private static final String MESSAGE_1_NODE = "Message1";
    private static final String MESSAGE_2_NODE = "Message2";
    private static final String IMAGE_NODE = "Image";
    private static final String DOWNLOAD_BUTTON_NODE = "DownloadButton";
    private static final String BUTTON_TEXT_NODE = "ButtonText";
    private static final String CANCEL_TEXT_NODE = "CancelText";
    private static final String MARKET_NODE = "Market";
    private static final String WEB_NODE = "Web";
    private static final String AMAZON_NODE = "Amazon";
    private static final String MESSAGE_ID_NODE = "MessageId";

    /**
     * Set by parseMessageData from the signature check on the signed region. It is false on a new
     * object and left unchanged when parsing stops before the check.
     */
    public boolean signatureValid;

    /**
     * Read cursor into messageData, shared by all parse helpers. Each helper advances it past the
     * bytes it consumed, and parseData keeps it within 0..messageData.length.
     */
    private int offset = 0;
    private int version = 1;
    /**
     * Holds the id read inside the signed region; the id read before the signature is discarded.
     */
    private int messageId = 0;
    /**
     * Gets one entry per code part, appended in the order the parts appear.
     */
    private List<String> codeList = new ArrayList<String>();
    private String title;
    private String message1;
    private String message2;
    private byte[] imageData;
    private String buttonText;
    private String cancelText;
    private String marketLink;
    private String webLink;
    private String amazonLink;
    private byte[] messageData;

    /**
     * Returns null rather than a partly filled object when the marker is wrong, the signed size
     * does not fit, the signature fails or the inner version differs.
     */
    public static AlririaMessage loadMessage(byte [] messageData, PublicKey publicKey) {
        AlririaMessage message = new AlririaMessage();

        if (!message.readMessage(messageData, publicKey)) {
            message = null;
        }

        return message;
    }

    public int getVersion() {
        return version;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public List<String> getCodeList() {
        return codeList;
    }

    public void addCode(String code) {
        codeList.add(code);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage1() {
        return message1;
    }

    public void setMessage1(String message1) {
        this.message1 = message1;
    }

    public String getMessage2() {
        return message2;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    public byte [] getImageData() {
        return imageData;
    }

    public void setImageData(byte [] imageData) {
        this.imageData = imageData;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getMarketLink() {
        return marketLink;
    }

    public void setMarketLink(String marketLink) {
        this.marketLink = marketLink;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getAmazonLink() {
        return amazonLink;
    }

    public void setAmazonLink(String amazonLink) {
        this.amazonLink = amazonLink;
    }

    /**
     * Fields from an earlier read on the same object are kept unless a part overwrites them, and
     * code parts are appended to codeList.
     */
    public boolean readMessage(byte [] newMessageData, PublicKey publicKey) {
        messageData = newMessageData;
        return parseMessageData(publicKey);
    }

    private boolean parseMessageData(PublicKey publicKey) {
        boolean result = false;

        // Rewinding makes a second read start at the marker again.
        offset = 0;

        // The header before the signed region is the marker, the version, a discarded id, the
        // signature length and signature bytes, and then the signed region's length.
        if (parseMessageStart().equals(MESSAGE_START)) {
            version = parseVersion();
            parseMessageId();
            int dataSize = parseInt();
            byte [] signatureData = parseData(dataSize);
            System.out.println("Signature Size: " + dataSize);
            int tbsMessageSize = parseInt();
            int tbsMessageStart = offset;

            // The signed region must lie wholly inside the array; for example, with 100 bytes and
            // the region starting at offset 40, a size of 60 passes and 61 fails.
            if (tbsMessageSize >= 0 && messageData.length - tbsMessageStart >= tbsMessageSize) {
                byte [] tbsMessageData = new byte[tbsMessageSize];
                System.arraycopy(messageData, tbsMessageStart, tbsMessageData, 0, tbsMessageSize);
                signatureValid = SecurityUtil.dsaVerifySignature(tbsMessageData, signatureData, publicKey);
                System.out.println("Signature Valid: " + signatureValid);

                // The cursor sits at the start of the signed region, so the inner version, id and
                // parts are read straight from messageData.
                if (signatureValid) {
                    int newVersion = parseVersion();

                    // A region whose inner version differs from the outer one gives false even
                    // when the signature is valid.
                    if(newVersion == version) {
                        messageId = parseMessageId();

                        // Reads parts until the cursor has moved tbsMessageSize bytes past the
                        // region start. Each part consumes its 2-byte code while data remains, the
                        // cursor never passes the array end, and the region fits in the array, so
                        // the loop ends.
                        while (offset - tbsMessageStart < tbsMessageSize) {
                            int partCode = parsePartCode();
                            parseMessagePart(partCode);
                        }

                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * An unrecognised code is skipped by reading its length and data, so it does not stop parsing.
     * Part codes come from a signed short, so codes from 0x8000 upward arrive negative and take
     * the default branch with a 2-byte length.
     */
    private void parseMessagePart(int messagePartCode) {
        switch (messagePartCode) {
            case CODE_CODE:
                codeList.add(parseMessageCode());
                break;

            case TITLE_CODE:
                title = parseTitle();
                break;

            case MESSAGE_1_CODE:
                message1 = parseMessage1();
                break;

            case MESSAGE_2_CODE:
                message2 = parseMessage2();
                break;

            case DOWNLOAD_BUTTON_TEXT_CODE:
                buttonText = parseString((short)messagePartCode);
                break;

            case CANCEL_BUTTON_TEXT_CODE:
                cancelText = parseString((short)messagePartCode);
                break;

            case MARKET_LINK_CODE:
                marketLink = parseString((short)messagePartCode);
                break;

            case WEB_LINK_CODE:
                webLink = parseString((short)messagePartCode);
                break;

            case AMAZON_LINK_CODE:
                amazonLink = parseString((short)messagePartCode);
                break;

            // The image code 0x0101 is 257, above 255, so its length field is 4 bytes.
            case IMAGE_CODE:
                imageData = parseImage();
                break;

            default:
                parseBinary((short)messagePartCode);
                break;
        }
    }

    private int parseLength(int messagePartCode) {
        int length = 0;

        // Part codes above 255 carry a 4-byte length, the others a 2-byte length
        if (messagePartCode > 255) {
            length = parseInt();
        } else {
            length = parseShort();
        }

        return length;
    }

    /**
     * Clamps the request to the bytes left and to zero. For example, with 10 bytes at offset 8, a
     * request for 4 returns 2 bytes and leaves the offset at 10, while a negative count returns an
     * empty array without moving the cursor.
     */
    private byte[] parseData(int numBytes) {
        if (numBytes > messageData.length - offset) {
            numBytes = messageData.length - offset;
        }

        if (numBytes < 0) {
            numBytes = 0;
        }

        byte [] data;

        if (numBytes > 0 && offset < messageData.length) {
            data = new byte[numBytes];
            System.arraycopy(messageData, offset, data, 0, numBytes);
        } else {
            data = new byte[0];
        }

        offset += numBytes;

        if (offset > messageData.length) {
            offset = messageData.length;
        }

        return data;
    }

    private int parseInt() {
        byte [] bytes = parseData(4);
        return Util.getIntFromBytes(bytes);
    }

    private short parseShort() {
        byte [] bytes = parseData(2);
        return Util.getShortFromBytes(bytes);
    }

    /**
     * Tests the requested count, not the clamped one, so a request past the end still decodes
     * whatever bytes remain; decoding uses the platform default charset.
     */
    private String parseStringData(int numBytes) {
        String stringData;
        byte [] data = parseData(numBytes);

        if (numBytes > 0) {
            stringData = new String(data);
        } else {
            stringData = "";
        }

        return stringData;
    }

    /**
     * The signed short is widened to an int, so values 0x8000 to 0xFFFF become negative.
     */
    private int parsePartCode() {
        short code = parseShort();
        return (int)code;
    }

    /**
     * Reads as many bytes as the marker has characters, which is three.
     */
    private String parseMessageStart() {
        return parseStringData(MESSAGE_START.length());
    }

    private int parseVersion() {
        return parseInt();
    }

    private int parseMessageId() {
        return parseInt();
    }

    private String parseString(int messagePartCode) {
        int length = parseLength(messagePartCode);
        return parseStringData(length);
    }

    private byte [] parseBinary(int messagePartCode) {
        int length = parseLength(messagePartCode);
        return parseData(length);
    }

    private String parseMessageCode() {
        return parseString(CODE_CODE);
    }

    private String parseTitle() {
        return parseString(TITLE_CODE);
    }

    private String parseMessage1() {
        return parseString(MESSAGE_1_CODE);
    }

    private String parseMessage2() {
        return parseString(MESSAGE_2_CODE);
    }

    private byte [] parseImage() {
        return parseBinary(IMAGE_CODE);
    }

    public byte[] getMessageStartBytes() {
        return MESSAGE_START.getBytes();
    }

    public byte[] getMessageVersionBytes() {
        return Util.getIntBytes(MESSAGE_VERSION);
    }

    public byte[] getMessageIdBytes(int messageId) {
        return Util.getIntBytes(messageId);
    }

    /**
     * Writes the code, then a length of 2 bytes for codes up to 255 or 4 bytes above, then the
     * data, mirroring parseLength. For example, a 5-byte title gives 2 + 2 + 5 = 9 bytes, and a
     * 10-byte image under code 257 gives 2 + 4 + 10 = 16; null data gives null.
     */
    public byte[] getMessagePartBytes(short messagePartCode, byte [] data) {
        byte [] bytes;

        if (data == null) {
            bytes = null;
        } else {
            int messageSize = data.length;
            int lengthSize = 2;

            if (messagePartCode > 255) {
                lengthSize = 4;
            }

            bytes = new byte[2 + lengthSize + messageSize];

            byte [] tempBytes = Util.getShortBytes(messagePartCode);
            System.arraycopy(tempBytes, 0, bytes, 0, 2);

            if (lengthSize < 4) {
                tempBytes = Util.getShortBytes((short)messageSize);
                System.arraycopy(tempBytes, 0, bytes, 2, lengthSize);
            } else {
                tempBytes = Util.getIntBytes(messageSize);
                System.arraycopy(tempBytes, 0, bytes, 2, lengthSize);
            }

            System.arraycopy(data, 0, bytes, 2 + lengthSize, messageSize);
        }

        return bytes;
    }

    /**
     * Encodes with the platform default charset, matching parseStringData; a null string gives
     * null.
     */
    public byte[] getStringBytes(short messagePartCode, String string) {
        byte [] result = null;

        if (string != null) {
            result = getMessagePartBytes(messagePartCode, string.getBytes());
        }

        return result;
    }

    public byte[] getCodeBytes(String messageCode) {
        return getStringBytes(CODE_CODE, messageCode);
    }

    public byte[] getTitleBytes(String title) {
        return getStringBytes(TITLE_CODE, title);
    }

    public byte[] getMessage1Bytes(String message) {
        return getStringBytes(MESSAGE_1_CODE, message);
    }

    public byte[] getMessage2Bytes(String message) {
        return getStringBytes(MESSAGE_2_CODE, message);
    }

    public byte[] getImageBytes(byte [] imageData) {
        return getMessagePartBytes(IMAGE_CODE, imageData);
    }

    /**
     * A title, button texts or links alone do not make the message displayable.
     */
    public boolean isDisplayable() {
        return (message1 != null || message2 != null || imageData != null);
    }

    /**
     * Takes the digits before the first colon, so "12:extra" gives 12. A colon at index 0 leaves
     * the whole string, which fails to parse, and any unparsable value is logged and gives 0.
     */
    public int getMessageCodeNumber(String code) {
        int result = 0;
        String numberString = code;
        int pos = code.indexOf(':');

        if (pos > 0) {
            numberString = code.substring(0, pos);
        }

        try {
            result = Integer.parseInt(numberString);
        } catch (NumberFormatException ex) {
            Log.e(LOG_TAG, "Exception Parsing Message Code Number", ex);
        }

        return result;
    }
}
