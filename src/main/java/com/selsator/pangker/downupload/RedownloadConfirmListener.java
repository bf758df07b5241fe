/*
 * When the user confirms, resets the received file's message to status 10 and messageRevc 0, saves
 * it, shows the progress bar, hides retry, and starts the transfer again. Declining does nothing.
 */
package com.selsator.pangker.downupload;

import android.view.View;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class RedownloadConfirmListener implements ButtonResultListener {
	final RedownloadClickListener owner;

	RedownloadConfirmListener(RedownloadClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void buttonResult(boolean isConfirm) {
		if (isConfirm) {
			DownloadFileHolder owner2 = owner.owner;
			// Status 10 is the value DownloadFileHolder.bind treats as ready to transfer.
			owner2.chatMessage.setStatus(10);
			owner2.chatMessage.setMessageRevc(0);
			owner2.chatDb.updateChatMessage(owner2.chatMessage);
			owner2.holder.progressBar.setVisibility(View.VISIBLE);
			owner2.holder.retryButton.setVisibility(View.GONE);
			// The holder is its own listener; if the file is missing, transferFile shows status 13
			// and the retry button appears again.
			owner2.transferFile(owner2);
		}
	}
}
