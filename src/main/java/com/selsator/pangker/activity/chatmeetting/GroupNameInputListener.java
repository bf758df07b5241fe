package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.InputListener;

/**
 * 新建直播室: the name typed becomes the room's name.
 */
final class GroupNameInputListener implements InputListener {
	final ChatRoomCreateActivity activity;

	GroupNameInputListener(ChatRoomCreateClickListener owner) {
		activity = owner.activity;
	}

	@Override
	public final void onSubmit(String text) {
		activity.nameText.setText(text);
	}
}
