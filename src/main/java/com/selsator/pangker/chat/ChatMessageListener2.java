/*
 * Callbacks for message status changes and incoming chat messages, plus one that supplies a
 * ChatDisplayInfo for a message.
 */
package com.selsator.pangker.chat;

import com.selsator.pangker.entity.ChatMessage;

public interface ChatMessageListener2 {

	public void onStatusChanged(int msgId, int status);
	public ChatDisplayInfo getDisplayInfo(ChatMessage chatMessage);
	public void onMessage(ChatMessage chatMessage);
}
