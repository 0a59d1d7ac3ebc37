package com.alriria.display.message;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class OneTimeMessageSingleton {

	private static final String LOG_TAG = "OneTimeMessageSingleton";

	private static final String ONE_TIME_MESSAGES_VIEWED = "OneTimeMessagesViewed";

	/**
	 * Created lazily by initialize or getInstance and only assigned while null, so the XML asset
	 * is parsed at most once per process.
	 */
	private static OneTimeMessageSingleton otmInstance;
	
	private OneTimeMessages oneTimeMessages;
	
	/**
	 * Access the singleton instance
	 * @param context
	 * @return the single instance of the OneTimeMessageSingleton class
	 */
	public static OneTimeMessageSingleton getInstance(Context context) {
		if (otmInstance == null) {
			initialize(context);
		}
		
		return otmInstance;
	}

	/**
	 * Initialize the singleton instance
	 * @param context
	 */
	public static void initialize(Context context) {
		
		if (otmInstance == null) {
			otmInstance = new OneTimeMessageSingleton(context);
		}
	}
	
	public OneTimeMessageSingleton(Context context) {
		// The application context is used because this instance outlives any Activity passed in.
		oneTimeMessages = loadOneTimeMessages(context.getApplicationContext());
	}

	/**
	 * Load the one time message definitions
	 * @param context
	 * @return OneTimeMessages definitions
	 */
	public OneTimeMessages loadOneTimeMessages(Context context) {

		AssetManager assets = context.getAssets();
		InputStream oneTimeMessageData = null;

		try {	
			oneTimeMessageData = assets.open(
					OneTimeMessage.ONE_TIME_MESSAGE_FILE); // throws IOException

			if (oneTimeMessageData != null) {
				return parse(oneTimeMessageData);
			} else {
				return null;
			}

		} catch (IOException ioe) {
			Log.e("Util", "Error Loading OneTimeMessage Data: ", ioe);
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception parsing OneTimeMessages", e);			
		} finally {
			Util.closeQuietly(oneTimeMessageData);
		}
		
		return null;
	}

	/**
	 * Check to see if a one time message should be displayed,
	 * if so display it.
	 * @param context
	 * @param messageId
	 * @param messageListener
	 * @return true if a message is being shown or false otherwise
	 */
	public boolean showMessage(Context context, String messageId, OneTimeMessageListener messageListener) {
		// Returns false for missing definitions, a null context, an already viewed id, an id
		// absent from the XML, or any exception; none of these mark the id as viewed.
		boolean showingMessage = true;
		
		if (oneTimeMessages == null || context == null) {
			showingMessage = false;
		} else try {

			// Check if this one time message was already viewed once
			if (!OneTimeMessage.wasMessageViewed(context, messageId)) {

				OneTimeMessageNode otm = oneTimeMessages.getOneTimeMessage(messageId);

				// Check if we have a one time message to display based on whether
				// the message was viewed previously.
				if (otm != null) {
					// Display the one time message 
					OneTimeMessageDialog.Builder otmDialogBuilder = new OneTimeMessageDialog.Builder(context, otm, messageListener);
					OneTimeMessageDialog otmDialog = otmDialogBuilder.create();
					if (otmDialog != null) {
						otmDialog.show();
						// Set the message viewed so that the same one
						// time message is not shown again.
						OneTimeMessage.setMessageViewed(context, messageId, true);
					}
				} else {
					showingMessage = false;
				}
			} else {
				showingMessage = false;
			}

		} catch (OutOfMemoryError e) {
			Log.e(LOG_TAG, "Out of Memory displaying One Time Message:", e);
			showingMessage = false;
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception displaying One Time Message", e);
			showingMessage = false;
		}

		return showingMessage;
	}

	/**
	 * Parse an InputStream into an OneTimeMessages instance
	 * @param oneTimeMessageData
	 * @return an OneTimeMessages instance
	 */
	private static OneTimeMessages parse(InputStream oneTimeMessageData) {
		OneTimeMessages oneTimeMessages = null;
		try {
			Document oneTimeMessageDocument = Util.parseXML(oneTimeMessageData); // throws SAXException, IOException
			if (oneTimeMessageDocument != null) {
				oneTimeMessages = parse(oneTimeMessageDocument);
			}
		} catch (IOException ioe) {
			Log.e(LOG_TAG, "IO Exception Parsing OneTimeMessage Data", ioe);
		} catch(SAXException saxe) {
			Log.e(LOG_TAG, "SAX Exception Parsing OneTimeMessage Data", saxe);
		}
		return oneTimeMessages;
	}
	
	/**
	 * Parse an xml document object model into an OneTimeMessages instance
	 * @param oneTimeMessagesDocument
	 * @return an OneTimeMessages instance
	 */
	public static OneTimeMessages parse(Document oneTimeMessagesDocument) {
		OneTimeMessages oneTimeMessages = null;
		
		if (oneTimeMessagesDocument != null) {
			Element rootElement = oneTimeMessagesDocument.getDocumentElement();
			oneTimeMessages = parse(rootElement);
		}
		
		return oneTimeMessages;
	}


	/**
	 * Parse an xml node into an OneTimeMessages instance
	 * @param oneTimeMessagesElement
	 * @return an OneTimeMessages instance
	 */
	private static OneTimeMessages parse(Element oneTimeMessagesElement) {
		OneTimeMessages oneTimeMessages = null;

		// The root element must be named OneTimeMessages; any other root yields null.
		if (oneTimeMessagesElement != null && oneTimeMessagesElement.getNodeName().equals(OneTimeMessages.ELEMENT_NAME)) {
				oneTimeMessages = new OneTimeMessages(oneTimeMessagesElement);
		}
		return oneTimeMessages;
	}

}
