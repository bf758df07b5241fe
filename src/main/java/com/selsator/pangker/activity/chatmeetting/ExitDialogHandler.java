/*
 * On confirmation, sends meeting intent 258, then closes the chat room menu screen with a result.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ExitDialogHandler implements ButtonResultListener {
	final ChatRoomMenuActivity activity;

	ExitDialogHandler(ChatRoomMenuActivity chatroommenuactivity) {
		activity = chatroommenuactivity;
	}

	@Override
	public final void buttonResult(boolean flag) {
		if (flag) {
			activity.sendMeetingIntent(258);
			// -1 is RESULT_OK, and it is set before finish so the caller receives it.
			activity.setResult(-1);
			activity.finish();
		}
	}
}
