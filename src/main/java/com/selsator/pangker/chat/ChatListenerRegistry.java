/*
 * Keeps an ordered list of chat message listeners and fans events out to them. Send-status changes
 * and messages go to every non-null listener in the order they were added, while display info
 * comes from the first listener whose runtime class name matches the name given. The list accepts
 * duplicates, so a listener added twice is called twice.
 */
package com.selsator.pangker.chat;

import com.selsator.pangker.entity.ChatMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChatListenerRegistry {
	protected List<ChatMessageListener2> listeners = new ArrayList<ChatMessageListener2>();

	/**
	 * The match is on the exact fully qualified class name from getClass().getName(), and the
	 * first match in insertion order wins. When nothing matches, the result is a new empty
	 * ChatDisplayInfo, never null. classname must be non-null whenever a non-null listener is
	 * present, because equals is called on it.
	 */
	public final ChatDisplayInfo buildDisplayInfo(final ChatMessage msg, String classname) {
		Iterator<ChatMessageListener2> iter = listeners.iterator();
		ChatDisplayInfo info = null;

		ChatMessageListener2 listener = null;
		while (iter.hasNext()) {
			listener = iter.next();
			String log = "while:" + "listener" + listener;
			// 当前Activity
			if (listener != null && classname.equals(listener.getClass().getName())) {
				info = listener.getDisplayInfo(msg);
				return info;
			}

		}
		return new ChatDisplayInfo();
	}

	public final void clearListeners() {
		// The field is protected and not final, so it can be reassigned; hence the null check
		// here.
		if (listeners != null) {
			listeners.clear();
		}
	}

	public final synchronized void addListener(ChatMessageListener2 lis) {
		String log = "add:" + "listener" + lis;
		// There is no duplicate check, and removeListener takes out only the first equal entry per
		// call.
		listeners.add(lis);
	}

	/**
	 * Passes msgId and status to each non-null listener's onStatusChanged; the result is false
	 * whatever the listeners do.
	 */
	public final boolean notifySendState(int msgId, int status) {
		Iterator<ChatMessageListener2> iter = listeners.iterator();
		ChatMessageListener2 listener = null;
		while (iter.hasNext()) {
			listener = iter.next();
			String log = "while:" + "listener" + listener;
			if (listener != null) {
				listener.onStatusChanged(msgId, status);
			}
		}
		return false;
	}

	/**
	 * Hands the same message object to onMessage of each non-null listener.
	 */
	public final boolean notifyUploadResult(final ChatMessage msg) {
		Iterator<ChatMessageListener2> iter = listeners.iterator();
		ChatMessageListener2 listener = null;
		while (iter.hasNext()) {
			listener = iter.next();
			String log = "while:" + "listener" + listener;
			if (listener != null) {
				listener.onMessage(msg);
			}
		}
		return false;
	}

	public final synchronized void removeListener(ChatMessageListener2 lis) {
		String log = "remove:" + "listener" + lis;
		listeners.remove(lis);
	}

}
