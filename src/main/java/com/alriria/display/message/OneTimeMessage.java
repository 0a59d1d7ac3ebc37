package com.alriria.display.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Represents a one time message to be displayed one time only
 * per user for a particular application.
 *
 */

public class OneTimeMessage {
	private static final String LOG_TAG = "OneTimeMessage";

	/**
	 * Preferences file that records viewed message ids as boolean keys; OneTimeMessageSingleton
	 * declares the same name.
	 */
	private static final String ONE_TIME_MESSAGES_VIEWED = "OneTimeMessagesViewed";
	
	public static final String ONE_TIME_MESSAGE_FILE = "game_data/one_time_messages.xml";

	public static final String CHUM_GIFT_MESSAGE = "chum_gift";
	public static final String ACTION_CREDITS_INTRO_MESSAGE = "action_credits_intro";
	
	/**
	 * Initialize the Singleton pattern for one time messages
	 * @param context
	 */
	public static void initialize(Context context) {
		Log.i(LOG_TAG, "initialize");
		
		OneTimeMessageSingleton.initialize(context);
	}

	/**
	 * Display a one time message dialog if criteria is met
	 * @param displayContext
	 * @param OneTimeMessageId
	 */
	public static boolean showMessage(Context displayContext, String OneTimeMessageId) {
		// Passes a null listener, so pressing OK only dismisses the dialog.
		return showMessage(displayContext, OneTimeMessageId, null);
	}
	
	/**
	 * Display a one time message dialog if criteria is met
	 * @param displayContext
	 * @param OneTimeMessageId
	 * @param messageListener
	 */
	public static boolean showMessage(Context displayContext, String OneTimeMessageId, OneTimeMessageListener messageListener) {
		Log.i(LOG_TAG, "showMessage: " + OneTimeMessageId);

		boolean messageDisplayed = false;
		
		OneTimeMessageSingleton otmInstance = OneTimeMessageSingleton.getInstance(displayContext);
		
		// Without an instance nothing is shown and false is returned.
		if (otmInstance != null) {
			messageDisplayed = otmInstance.showMessage(displayContext, OneTimeMessageId, messageListener);
		}
		
		return messageDisplayed;
	}

	/**
	 * Check to see if a message was viewed
	 * @param context
	 * @param messageId
	 * @return true - if the One Time Message was viewed false - otherwise
	 */
	public static boolean wasMessageViewed(Context context, String messageId) {

        SharedPreferences prefs = context.getSharedPreferences(ONE_TIME_MESSAGES_VIEWED, 0);

		// Ids never stored read as not viewed, so a new message id is shown on its first request.
		return prefs.getBoolean(messageId, false);
	}

	/**
	 * Set a message to viewed.
	 * @param context
	 * @param messageId
	 * @param messageViewed - true if the one time message was viewed false otherwise
	 */
	public static void setMessageViewed(Context context, String messageId, boolean messageViewed) {

        SharedPreferences prefs = context.getSharedPreferences(ONE_TIME_MESSAGES_VIEWED, 0);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(messageId, messageViewed);
		// commit writes synchronously, so the flag is stored before this method returns; its
		// success result is ignored.
		editor.commit();
	}

}
