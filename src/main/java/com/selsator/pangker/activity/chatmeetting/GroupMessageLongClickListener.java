/*
 * On a long press, stores the message from the view's tag as pendingMessage, which the menu
 * actions later read, then opens the message menu in mode 0.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.entity.GroupMessage;

final class GroupMessageLongClickListener implements View.OnLongClickListener {
	final ChatRoomMainActivity activity;

	GroupMessageLongClickListener(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final boolean onLongClick(View view) {
		activity.pendingMessage = (GroupMessage) view.getTag();
		activity.showMessageMenu(0, null,
				activity.pendingMessage);
		// Returning true consumes the long press.
		return true;
	}
}
