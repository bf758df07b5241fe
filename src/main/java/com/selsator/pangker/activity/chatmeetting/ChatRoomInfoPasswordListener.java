/*
 * Copies a confirmed password and its on/off flag from the password dialog into the chat room info
 * activity's password and hasPassword fields.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.PasswordConfirmListener;

final class ChatRoomInfoPasswordListener implements PasswordConfirmListener {

	final ChatRoomInfoActivity activity;

	ChatRoomInfoPasswordListener(ChatRoomInfoActivity chatroominfo) {
			activity = chatroominfo;
	}

	@Override
	public final void onConfirm(String s, boolean flag) {
		activity.password = s;
		activity.hasPassword = flag;
	}
}
