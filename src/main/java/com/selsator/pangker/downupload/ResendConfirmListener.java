/*
 * When the user confirms, resets the outgoing message to status 10 and messageRevc 0, saves it,
 * shows the start-sending text, the cancel button and the progress view, and restarts the upload
 * through the holder's shared listener.
 */
package com.selsator.pangker.downupload;

import android.view.View;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ResendConfirmListener implements ButtonResultListener {
	final ResendClickListener2 owner;

	ResendConfirmListener(ResendClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void buttonResult(boolean isConfirm) {
		if (isConfirm) {
			owner.owner.chatMessage.setStatus(10);
			owner.owner.chatMessage.setMessageRevc(0);
			owner.owner.chatDb.updateChatMessage(owner.owner.chatMessage);
			owner.owner.holder.sizeView.setText("开始发送...");
			// retryButton2 still carries the CancelSendClickListener set in bind, so the restarted
			// send can be cancelled.
			owner.owner.holder.retryButton2.setVisibility(View.VISIBLE);
			owner.owner.holder.progress.setVisibility(View.VISIBLE);
			owner.owner.transferFile(owner.owner.transferListener);
		}
	}
}
