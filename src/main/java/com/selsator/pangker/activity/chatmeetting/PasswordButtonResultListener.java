/*
 * Handles the password dialog's buttons: on confirm, the entered text goes to the activity's
 * joinRoom, or a toast is shown if the field is empty; the other button does nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class PasswordButtonResultListener implements ButtonResultListener {

	final ChatRoomInfoActivity activity;

	PasswordButtonResultListener(ChatRoomInfoActivity chatroominfo) {
			activity = chatroominfo;
	}

	@Override
	public final void buttonResult(boolean flag) {
		if(flag)
			if(activity.passwordDialog.hasContent())
				activity.joinRoom(activity.passwordDialog.getContent());
			else
			{
				activity.showToast("\u60a8\u8f93\u5165\u6b63\u786e\u7684\u5bc6\u7801\u6709\u8bef!");
				return;
			}
	}
}
