/*
 * Reports the end of a chat picture download to ChatPictureUI's handler as a what=4 message; byte
 * progress is ignored.
 */
package com.selsator.pangker.downupload;

import android.os.Message;

final class ChatPictureDownloadListener implements MessageItemListener {

	final ChatPictureUI owner;

	ChatPictureDownloadListener(ChatPictureUI owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgress(int fileSize, int transferredSize) {
	}

	@Override
	public final void onStatusChanged(int state, String localPath) {
		// The handler drops a message whose obj is null, so a null localPath changes nothing.
		Message msg = new Message();
		msg.what = 4;
		msg.arg1 = state;
		msg.obj = localPath;
		owner.handler.sendMessage(msg);
	}

}
