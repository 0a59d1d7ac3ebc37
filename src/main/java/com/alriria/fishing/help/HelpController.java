package com.alriria.fishing.help;

import android.os.Handler;
import android.util.Log;

import com.alriria.fishing.Fishing;
import com.alriria.util.Util;

import java.util.LinkedList;
import java.util.Queue;

/**
 * This is a class used for controlling what in game assistance is displayed.
 * 
 */
public class HelpController {
	
	private static final String LOG_TAG = "HelpController";
	
	/** Minimum time in milliseconds a message stays visible before the next queued one is shown */
	private static final long MIN_MESSAGE_DISPLAY_TIME = 2000L;

	/** A reference to the main application class of this app */
	private Fishing fishing;

	/** A handler attached to the main gui thread for threading */
	private Handler displayHandler;

	/** The time the currently displayed help message was displayed, or 0 if none */
	private long visibleMessageDisplayTime = 0;
	
	/**
	 * Compared by reference throughout, never by id.
	 */
	private HelpMessage visibleMessage;
	
	/** Store for xml related to in game help */
	private InGameHelp inGameHelp;
	
	/**
	 * This LinkedList is guarded by this object's lock and is read and changed both by callers and by runnables
	 * posted to displayHandler. It may hold the same message more than once.
	 */
	private Queue<HelpMessage> helpMessageQueue = new LinkedList<HelpMessage>();

	/**
	 * Constructor.
	 * 
	 * @param fishing
	 */
	public HelpController(Fishing fishing) {
		this.fishing = fishing;
		// load the in game help
		inGameHelp = Util.loadInGameHelp(fishing);
		displayHandler = fishing.getDisplayHandler();
	}

	/**
	 * Displays an in game assistance message. If a previous message is already
	 * being displayed, give this message a marginal delay to ensure both
	 * messages can be read by the player. The in game help to display is
	 * selected by matching up passed in id with a loaded in game help message.
	 * If a matching message couldn't be found, do nothing. The
	 * showDefaultMessages parameter allows for 'default' in game help messages
	 * to be hidden.
	 * 
	 * @param id
	 *            The message id to display.
	 * @param showDefaultMessages
	 *            Whether messages not flagged to always show may be shown.
	 * @return True if the help message is already visible or was displayed or
	 *         queued, false otherwise
	 */
	public synchronized boolean showHelpMessage(String id, boolean showDefaultMessages) {
		boolean messageRequestedAndFound = false;
		Log.i(LOG_TAG, "showHelpMessage: " + id);
		HelpMessage message = getHelpMessage(id);
		// An unknown id returns false. The message already visible returns true without being
		// queued or shown again.
		if (message == null || message == visibleMessage) {
			if (message != null && message == visibleMessage) {
				messageRequestedAndFound = true;
			}
		} else {
			Log.i(LOG_TAG, "Found Message: " + id);
			if (showDefaultMessages || message.showAlways()) {
				// get the time elapsed since the last message was displayed to
				// this player
				long timeElapsed = getTimeSinceLastMessageDisplayed();
				Log.i(LOG_TAG, "Time Elapsed: " + timeElapsed);
				// display right away if nothing is showing or queued, or the
				// visible message has been shown long enough
				if ((helpMessageQueue.isEmpty() && visibleMessage == null) || timeElapsed < 0 || timeElapsed >= MIN_MESSAGE_DISPLAY_TIME) {
					displayMessage(message);
				} else {
					Log.i(LOG_TAG, "Add To Queue: " + id);
					// add the message to the queue
					helpMessageQueue.add(message);
					// E.g. 500 ms elapsed gives a 1500 ms delay, so the check fires when the
					// visible message reaches the minimum time.
					long timeDelay = MIN_MESSAGE_DISPLAY_TIME - timeElapsed;
					Log.i(LOG_TAG, "Time Elapsed: " + timeElapsed + ", Time Delay: " + timeDelay);
					final Runnable queueCheck = new Runnable() {
						public void run() {
							Log.i(LOG_TAG, "Delayed Check Message Queue");
							checkMessageQueue();
						}
					};
					Log.i(LOG_TAG, "Post Delayed: " + timeDelay);
					displayHandler.postDelayed(queueCheck, timeDelay);
				}
				messageRequestedAndFound = true;
			} else {
				Log.i(LOG_TAG, "Help Message Not Shown: " + id);
			}
		}
		return messageRequestedAndFound;
	}
	
	private synchronized void checkMessageQueue() {
		Log.i(LOG_TAG, "Check Message Queue");
		long timeElapsed = getTimeSinceLastMessageDisplayed();
		Log.i(LOG_TAG, "Time Elapsed: " + timeElapsed);
		// The 100 ms of slack lets a delayed check that fires slightly early still advance, e.g.
		// 1950 ms passes the 1900 ms threshold.
		if (!helpMessageQueue.isEmpty() && timeElapsed >= MIN_MESSAGE_DISPLAY_TIME - 100) {
			hideCurrentMessage();
		}
	}
	
	private void displayMessage(final HelpMessage helpMessage) {
		Log.i(LOG_TAG, "Display Help Message");
		// State is updated on the calling thread and only the UI call is posted, so the timestamp
		// is taken before the message actually appears.
		visibleMessage = helpMessage;
		visibleMessageDisplayTime = Util.getCurrentTimestamp();
		
		displayHandler.post(new Runnable() {
			public void run() {
				fishing.displayHelpMessage(helpMessage);
			}
		});
		
		// Schedules the next advance a full MIN_MESSAGE_DISPLAY_TIME after this message is shown.
		if (!helpMessageQueue.isEmpty()) {
			final Runnable delayedCheck = new Runnable() {
				public void run() {
					Log.i(LOG_TAG, "Delayed Check Message Queue 2");
					checkMessageQueue();
				}
			};
			
			Log.i(LOG_TAG, "Post Delayed: " + MIN_MESSAGE_DISPLAY_TIME);
			displayHandler.postDelayed(delayedCheck, MIN_MESSAGE_DISPLAY_TIME);
		}
	}

	/**
	 * Closes a currently displayed help message.
	 */
	public synchronized void hideCurrentMessage() {
		Log.i(LOG_TAG, "hideCurrentMessage");
		visibleMessage = null;
		// reset the visible message start time
		visibleMessageDisplayTime = 0;
		displayHandler.post(new Runnable() {
			@Override
			public void run() {
				// This runs after showNextMessage below has already dequeued. If that took the
				// last queued message, the hide runs first, and the next message's display, posted
				// after it, still shows.
				boolean queueEmpty;
				synchronized (HelpController.this) {
					queueEmpty = helpMessageQueue.isEmpty();
				}
				if (queueEmpty) {
					fishing.hideHelpMessage();
				}
			}
		});
		// show the next message in the queue
		showNextMessage();
	}
	
	/**
	 * Hides any help message being displayed or in the queue to display.
	 * 
	 * @return True if a message was 'hidden'. False if no message is being displayed or in the queue.
	 */
	public synchronized boolean hideAllMessages() {
		boolean messageDisplayedOrInQueue = false;
		if (visibleMessage != null || !helpMessageQueue.isEmpty()) {
			messageDisplayedOrInQueue = true;
			Log.i(LOG_TAG, "Hide all help messages");
			// The queue is cleared first so that hideCurrentMessage finds nothing to show next.
			clearMessageQueue();
			hideCurrentMessage();
		}
		return messageDisplayedOrInQueue;
	}
	
	private void showNextMessage() {
		if (!helpMessageQueue.isEmpty()) {
			Log.i(LOG_TAG, "showNextMessage");
			final HelpMessage nextHelpMessage = helpMessageQueue.remove();
			displayMessage(nextHelpMessage);
		}
	}
	
	/**
	 * Hides a message if it is visible and removes it from the message queue.
	 * 
	 * @param id
	 */
	public synchronized void removeMessage(String id) {
		HelpMessage message = getHelpMessage(id);
		if (message != null) {
			hideMessage(message);
			helpMessageQueue.remove(message);
		}
	}
	
	public void hideMessage(String id) {
		HelpMessage message = getHelpMessage(id);
		if (message != null) {
			hideMessage(message);
		}
	}
	
	/**
	 * 
	 * @param id Id of the message to hide
	 * @param delay Message timeout in milliseconds
	 */
	public void hideMessage(String id, int delay) {
		HelpMessage message = getHelpMessage(id);
		if (message != null) {
			hideMessage(message, delay);
		}
	}
	
	/**
	 * Hides the passed in help message if it is currently being displayed.
	 * 
	 * @param messageToHide
	 */
	public synchronized void hideMessage(HelpMessage messageToHide) {
		if (messageToHide != null) {
			Log.i(LOG_TAG, "hideMessage: " + messageToHide.getId());
			if (messageToHide == visibleMessage) {
				hideCurrentMessage();
			}
		}
	}
	
	/**
	 * The message is hidden only if it is still the visible one when the delay expires.
	 */
	public void hideMessage(final HelpMessage messageToHide, long delay) {
		final Runnable hideMessage = new Runnable() {
			public void run() {
				hideMessage(messageToHide);
			}
		};
		
		displayHandler.postDelayed(hideMessage, delay);
	}
	
	/**
	 * Removes a message from the message queue. If the message is currently being
	 * displayed, it will not be hidden, but will not be queued for display again
	 * if displayed after this method is called.
	 * 
	 * @param messageToRemove
	 */
	public synchronized void removeMessage(HelpMessage messageToRemove) {
		// Removes a single occurrence, so a duplicate further back stays queued.
		helpMessageQueue.remove(messageToRemove);
	}
	
	/**
	 * Checks if the given help message is visible or queued.
	 * 
	 * @param id Help message to look for.
	 * @return True if the message is visible or is in the queue, otherwise returns false.
	 */
	public synchronized boolean isMessageInQueue(String id) {
		boolean isMessageInQueue = false;
		HelpMessage helpMessage = getHelpMessage(id);
		if(helpMessage != null) {
			if (visibleMessage == helpMessage) {
				isMessageInQueue = true;
			} else {
				isMessageInQueue = helpMessageQueue.contains(helpMessage);
			}
		}
		return isMessageInQueue;
	}
	
	/**
	 * Clears any in game help messages waiting to be displayed.
	 */
	public synchronized void clearMessageQueue() {
		// This does not reset visibleMessageDisplayTime or hide the on-screen message. Afterwards
		// getTimeSinceLastMessageDisplayed returns -1.
		helpMessageQueue.clear();
		visibleMessage = null;
	}

	/**
	 * Returns the time elapsed from the last message display.
	 * 
	 * @return The time which has elapsed in milliseconds, or -1 if no message is visible.
	 */
	public synchronized long getTimeSinceLastMessageDisplayed() {
		// Also returns -1 after hideCurrentMessage, which zeroes the timestamp.
		long timeElapsed = -1;
		if(visibleMessage != null && visibleMessageDisplayTime != 0) {
			timeElapsed = Util.getCurrentTimestamp() - visibleMessageDisplayTime;
		}
		return timeElapsed;
	}
	
	/**
	 * Returns a help message config object for the given id of a message
	 * 
	 * @param id
	 *            A help message id.
	 * @return The matched in game help message or null if a match couldn't be
	 *         found.
	 */
	public HelpMessage getHelpMessage(String id) {
		return inGameHelp.getHelpMessage(id);
	}
}
