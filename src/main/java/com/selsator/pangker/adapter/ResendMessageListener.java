/*
 * Click handler that asks for confirmation before resending the captured chat message.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.ui.dialog.PangkerDialog;

final class ResendMessageListener implements View.OnClickListener {
	final ChatMessageAdapter2 owner;
	private final ChatMessage message;

	ResendMessageListener(ChatMessageAdapter2 adapter, ChatMessage message) {
		this.owner = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// The dialog holds a ResendConfirmCallback for the same message, so the resend happens
		// only after the user confirms.
		PangkerDialog pangkerDialog = new PangkerDialog(new ResendConfirmCallback(this, this.message),
				this.owner.context);
		pangkerDialog.showSimpleDialog("确定重新发送此消息?", false);
	}
}
