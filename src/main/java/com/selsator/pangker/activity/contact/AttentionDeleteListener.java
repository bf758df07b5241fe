/*
 * When the dialog is confirmed, asks the attention screen to unfollow its selected user.
 * selectedUser must still be set when the answer arrives.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

/**
 * 确认取消关注当前选中的用户。
 */
final class AttentionDeleteListener implements ButtonResultListener {
	final AttentionContextMenuListener listener;

	AttentionDeleteListener(AttentionContextMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void buttonResult(boolean isSubmit) {
		if (isSubmit) {
			listener.activity.removeAttention(listener.activity.selectedUser.getUserId());
		}
	}
}
