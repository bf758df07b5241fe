/*
 * Receives the resend dialog's result and calls the adapter's static resendMessage only when the
 * result is true, reaching the adapter through the click listener that opened the dialog.
 */
package com.selsator.pangker.adapter;

import com.selsator.pangker.entity.GroupMessage;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

/**
 * 确定重发消息事件
 */
final class ResendConfirmListener implements ButtonResultListener {

	private final GroupMessage message;

	final ResendClickListener parent;

	ResendConfirmListener(ResendClickListener paramResendClickListener, GroupMessage paramGroupMessage) {
		this.parent = paramResendClickListener;
		this.message = paramGroupMessage;
	}

	public final void buttonResult(boolean paramBoolean) {
		// A false result does nothing.
		if (paramBoolean)
			ChatRoomMessageAdapter.resendMessage(this.parent.adapter, this.message);
	}
}
