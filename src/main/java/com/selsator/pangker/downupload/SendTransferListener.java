/*
 * Forwards upload progress for the holder's current message to its SendProgressHandler; state
 * callbacks are ignored.
 */
package com.selsator.pangker.downupload;

import android.os.Message;

import mobile.http.HttpTransfer;

final class SendTransferListener implements TransferListener {
	final SendFileHolder owner;

	SendTransferListener(SendFileHolder owner) {
		this.owner = owner;
	}

	@Override
	public void transferred(int id, int total, int completed, int i, String s, HttpTransfer httptransfer) {
		// Drops ID 0 and any ID other than the message currently bound, since a recycled row may
		// still get callbacks from an earlier transfer.
		if (id == 0 || id != owner.chatMessage.getMessageID())
			return;
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = total;
		msg.arg2 = completed;
		owner.progressHandler.sendMessage(msg);
	}

	@Override
	public void onTransfState(int id, int state) {

	}

}
