/*
 * Answers a yes/no dialog on the creation screen. Yes passes the text given at construction to the
 * activity's label handling; no reloads the group icon from the activity's current groupId and
 * groupIcon fields.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ChatRoomCreateConfirmListener implements ButtonResultListener {
	final ChatRoomCreateActivity activity;
	private final String text;

	ChatRoomCreateConfirmListener(ChatRoomCreateActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void buttonResult(boolean confirm) {
		if (confirm) {
			activity.handleGroupLabel(text);
			return;
		}
		activity.loadGroupIcon(activity.groupId, activity.groupIcon);
	}
}
