/*
 * Keeps a list of ChatListener instances and hands each of them the MsgInfo carried by a
 * MessageChangedEvent. Adding and removing listeners are synchronized on the manager; dispatch
 * walks the same list.
 */
package com.selsator.pangker.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息监听回调
 *
 */
public final class ChatMessageManager {

	protected List<ChatListener> listeners = new ArrayList<ChatListener>();

	public ChatMessageManager() {

		// 生成监听队列
		if (listeners == null) {
			listeners = new ArrayList<ChatListener>();
		}
	}

	public final void clearListeners() {
		listeners.clear();
	}

	public final void dispatchMessageChanged(MessageChangedEvent event) {

		// Null entries are skipped; every listener receives the same MsgInfo from the event.
		for (ChatListener chatListener : listeners) {

			if (chatListener != null) {
				chatListener.onMessage(event.getInfo());
			}
		}
	}

	/**
	 * 添加监听
	 * 
	 * @param chatListener
	 */
	public synchronized void addListener(ChatListener chatListener) {
		listeners.add(chatListener);
	}

	/**
	 * 删除监听
	 * 
	 * @param chatListener
	 */
	public synchronized void removeListener(ChatListener chatListener) {
		listeners.remove(chatListener);
	}
}
