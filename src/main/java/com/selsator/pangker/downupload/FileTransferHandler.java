/*
 * Runs FileTransferItem's transfer-state updates on the thread that created it. Only what 2
 * messages are handled: status 12 hides the retry button and resends the chat message, and any
 * other status goes to applyTransferState.
 */
package com.selsator.pangker.downupload;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FileTransferHandler extends Handler {
	final FileTransferItem owner;
	
	FileTransferHandler(FileTransferItem item) {
		super();
		owner = item;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what != 2)
			return;
        if (msg.arg1 == 12) {
            owner.holder.retryButton.setVisibility(View.GONE);
            owner.app.getDownloadManager().sendChatMessage(owner.chatMessage);
            return;
        }
        
		FileTransferItem.applyTransferState(owner, msg.arg1);
	}

}
