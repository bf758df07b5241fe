/*
 * Process-wide singleton that keeps MessageListener instances and routes android.os.Message
 * objects to them by runtime class name. dispatchMessage returns whether any listener received the
 * message. Adding ignores a listener already present, and removal goes by equals. Because the
 * instance is shared, clearListeners empties the list for every caller.
 */
package com.selsator.pangker.api;

import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MessageDispatcher {

	private static MessageDispatcher instance;

	private MessageDispatcher() {
	}

	protected List<MessageListener> listeners = new ArrayList<MessageListener>();

	public static MessageDispatcher getInstance() {
		if (instance == null) {
			instance = new MessageDispatcher();
		}
		return instance;
	}

	public final synchronized void addListener(MessageListener listener) {
		// contains uses equals, so the same listener object is stored at most once.
		if ((listeners != null) && (!listeners.contains(listener))) {
			listeners.add(listener);
		}
	}

	// delivers the message to the first listener of the given class only
	public final boolean dispatchMessage(String className, Message message) {
		if (listeners != null) {
			Iterator<MessageListener> iterator = listeners.iterator();
			MessageListener messageListener;
			// The loop skips null entries and non-matching classes; running out of listeners
			// returns false, for example when no listener of that class is registered.
			do {
				if (!iterator.hasNext()) {
					return false;
				}
				messageListener = iterator.next();
			} while ((null == messageListener) || (!className.equals(messageListener.getClass().getName())));
			messageListener.onMessageListener(message);
			return true;
		}
		return false;
	}

	public final void clearListeners() {
		if (listeners != null) {
			listeners.clear();
		}
	}

	public final synchronized void removeListener(MessageListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}
}
