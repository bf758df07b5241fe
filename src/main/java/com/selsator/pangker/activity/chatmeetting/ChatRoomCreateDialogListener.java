/*
 * Confirmation handler that asks the creation activity to delete the group only when the dialog
 * reports confirm; a cancel does nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ChatRoomCreateDialogListener implements ButtonResultListener {
	final ChatRoomCreateActivity activity;

	ChatRoomCreateDialogListener(ChatRoomCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void buttonResult(boolean confirm) {
		if (confirm)
			activity.deleteGroup();
	}
}
