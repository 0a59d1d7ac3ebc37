package com.alriria.display.message;

/**
 * Told when a one time message is acted on and closed.
 */
public interface OneTimeMessageListener {

	public void onMessageClosed();

	/**
	 * The dialog's only action, "OK", closes the message.
	 */
	public default void onMessageAction(String action) {
		onMessageClosed();
	}
}
