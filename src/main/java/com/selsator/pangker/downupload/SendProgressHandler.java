/*
 * Passes what 1 messages from SendTransferListener to updateProgress, with arg1 as the total and
 * arg2 as the completed size; it ignores other message types.
 */
package com.selsator.pangker.downupload;

import android.os.Handler;
import android.os.Message;

final class SendProgressHandler extends Handler {
	final SendFileHolder owner;

	SendProgressHandler(SendFileHolder owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// ignore progress once the transfer was cancelled
			if (owner.chatMessage.getStatus() == 14) {
				return;
			}

			owner.updateProgress(msg.arg1, msg.arg2);
		}
	}
}
