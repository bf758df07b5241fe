/*
 * Bridges the HTTP upload callbacks of a chat picture to ChatPictureUI's handler: state changes
 * become what=2 messages and byte counts become what=1 messages.
 */
package com.selsator.pangker.downupload;

import android.os.Message;

import mobile.http.HttpTransfer;

final class ChatPictureTransferListener implements TransferListener {

	final ChatPictureUI owner;

	ChatPictureTransferListener(ChatPictureUI owner) {
		this.owner = owner;
	}

	@Override
	public final void onTransfState(int messageid, int state) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = state;
		// The message id is not forwarded; the handler applies the state to its own row.
		owner.handler.sendMessage(msg);
	}

	@Override
	public final void transferred(int dirType, int fileSize,
			int transferredSize, int state, String detailMessage,
			HttpTransfer httpTransfer) {
		Message msg = new Message();
		msg.what = 1;
		// The total size goes in arg1 and the bytes sent in arg2, the order ChatPictureHandler
		// uses for its percentage.
		msg.arg1 = fileSize;
		msg.arg2 = transferredSize;
		owner.handler.sendMessage(msg);
	}

}
