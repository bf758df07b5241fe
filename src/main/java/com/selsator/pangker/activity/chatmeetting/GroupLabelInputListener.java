package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.InputListener;

/**
 * 新建直播室: the label typed becomes the room's labels.
 */
final class GroupLabelInputListener implements InputListener {
	final ChatRoomCreateActivity activity;

	GroupLabelInputListener(ChatRoomCreateClickListener owner) {
		activity = owner.activity;
	}

	@Override
	public final void onSubmit(String text) {
		activity.handleGroupLabel(text);
	}
}
