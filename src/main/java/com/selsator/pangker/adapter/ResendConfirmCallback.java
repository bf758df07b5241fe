/*
 * Receives the resend dialog's answer. On confirm it calls ChatMessageAdapter2.resendMessage with
 * the chat adapter held by the click listener; otherwise it does nothing.
 */
package com.selsator.pangker.adapter;

import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ResendConfirmCallback implements ButtonResultListener {
	final ResendMessageListener owner;
	private final ChatMessage message;

	ResendConfirmCallback(ResendMessageListener listener, ChatMessage message) {
		this.owner = listener;
		this.message = message;
	}

	public void buttonResult(boolean confirm) {
		if (confirm) {
			ChatMessageAdapter2.resendMessage(owner.owner, message);
		}
	}
}
