/*
 * Runs after the clear-history dialog closes: on a positive answer it deletes the stored messages
 * between the current user and the chat partner.
 */
package com.selsator.pangker.activity.chat;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class MsgHistoryClearConfirmListener implements ButtonResultListener {

	final MsgHistoryClearClickListener owner;

	MsgHistoryClearConfirmListener(MsgHistoryClearClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void buttonResult(boolean result) {
		if (result) {
			// The toast and the empty view appear only when the store reports success; a false
			// result leaves the screen unchanged.
			if (owner.activity.messageStore
					.deleteChatMessages(owner.activity.userId, owner.activity.chatUser.getUserId())) {
				owner.activity.showToast("清空成功!");
				owner.activity.showEmptyHistory();
			}
		}
	}
}
