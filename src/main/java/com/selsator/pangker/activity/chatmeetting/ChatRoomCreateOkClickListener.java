/*
 * Dialog button handler that, whatever button position is reported, asks the creation activity to
 * show its single dialog with id 20.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.DialogInterface;

final class ChatRoomCreateOkClickListener implements DialogInterface.OnClickListener {
	final ChatRoomCreateActivity activity;

	ChatRoomCreateOkClickListener(ChatRoomCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int position) {
		activity.showSingleDialog(20);
	}
}
