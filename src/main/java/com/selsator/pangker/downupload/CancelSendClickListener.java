/*
 * Cancels an outgoing file: it passes the message ID to setHttpState, sets status 14 and
 * messageRevc 2, saves the message, then redraws the row through SendFileHolder.updateStatus.
 */
package com.selsator.pangker.downupload;

import android.view.View;

final class CancelSendClickListener implements View.OnClickListener {
	final SendFileHolder owner;

	CancelSendClickListener(SendFileHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {// 取消发送
		owner.app.setHttpState(owner.chatMessage.getMessageID());
		// SendProgressHandler drops progress while the status is 14, and updateStatus treats any
		// status but 12 as a failure.
		owner.chatMessage.setStatus(14);
		owner.chatMessage.setMessageRevc(2);
		owner.chatDb.updateChatMessage(owner.chatMessage);
		owner.updateStatus();
	}
}
