/*
 * Opens the chat room activity's description dialog on a long press and returns true, so the press
 * counts as consumed.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

final class ChatRoomInfoLongClickListener implements android.view.View.OnLongClickListener {

	final ChatRoomInfoActivity activity;

	ChatRoomInfoLongClickListener(ChatRoomInfoActivity chatroominfo) {
			activity = chatroominfo;
	}

	@Override
	public final boolean onLongClick(View view) {
		activity.showDescDialog();
		return true;
	}
}
