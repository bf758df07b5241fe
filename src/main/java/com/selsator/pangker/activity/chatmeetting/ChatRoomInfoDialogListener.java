/*
 * On confirm, logs out of the current group through the application's chat message handler when
 * one exists, then asks the info activity to check the password and enter; cancel does nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ChatRoomInfoDialogListener implements ButtonResultListener {
	final ChatRoomInfoActivity activity;

	ChatRoomInfoDialogListener(ChatRoomInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void buttonResult(boolean confirm) {
		if (confirm) {
			if (activity.mApplication.getChatMessageHandler() != null) {
				activity.mApplication.getChatMessageHandler().logoutGroup(true, "");
			}
			activity.checkPasswordAndEnter();
		}
	}
}
