/*
 * Handles the reject button of a received file: it stops any running download, marks the message 7
 * and reports it to MsgTalkActivity.
 */
package com.selsator.pangker.downupload;

import android.view.View;

import com.selsator.pangker.activity.chat.MsgTalkActivity;

final class ChatFileRejectListener implements View.OnClickListener {

	final ReceivingFileItem owner;

	ChatFileRejectListener(ReceivingFileItem owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The task is null when no download was started, and then the cancel call is skipped.
		if (owner.downloadTask != null) {
			owner.downloadTask.cancel();
		}
		// 拒绝接受
		owner.chatMessage.setStatus(7);
		((MsgTalkActivity) owner.activity).handleFileStatus(owner.chatMessage);// 更新拒绝接受状态
		// Both buttons are hidden, so a rejected row offers no further action.
		owner.holder.cancelButton.setVisibility(View.GONE);
		owner.holder.actionButton.setVisibility(View.GONE);
		owner.holder.sizeView.setText("拒绝接收!");
	}

}
