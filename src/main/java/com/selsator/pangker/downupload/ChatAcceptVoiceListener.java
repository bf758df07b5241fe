/*
 * Forwards download status changes for a voice clip to ChatAcceptVoiceUI's handler; byte progress
 * is ignored.
 */
package com.selsator.pangker.downupload;

import android.os.Message;

final class ChatAcceptVoiceListener implements MessageItemListener {

	final ChatAcceptVoiceUI owner;

	ChatAcceptVoiceListener(ChatAcceptVoiceUI owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgress(int fileSize, int transferredSize) {}

	@Override
	public final void onStatusChanged(int state, String localPath) {
		// Packs the state and path into a what=1 message, so the row is updated on the handler's
		// thread.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = state;
		msg.obj = localPath;
		owner.handler.sendMessage(msg);
	}
}
