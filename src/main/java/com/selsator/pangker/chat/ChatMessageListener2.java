package com.selsator.pangker.chat;

import com.selsator.pangker.entity.ChatMessage;

public interface ChatMessageListener2 {

	public void onCountChanged(int newCount, int oldCount);
	public ChatDisplayInfo prepareSend(ChatMessage chatMessage);
	public void onSent(ChatMessage chatMessage);
}
