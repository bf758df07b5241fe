/*
 * On a positive answer, opens the location settings screen for a result with request code 2, so
 * the chat room menu gets the outcome in onActivityResult; a negative answer does nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;

import com.selsator.pangker.activity.root.LocateSettingActivity;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class MapSettingsDialogHandler implements ButtonResultListener {
	final ChatRoomMenuActivity activity;

	MapSettingsDialogHandler(ChatRoomMenuActivity chatroommenuactivity) {
		activity = chatroommenuactivity;
	}

	@Override
	public final void buttonResult(boolean flag) {
		if (flag) {
			Intent intent = new Intent(activity, LocateSettingActivity.class);
			activity.startActivityForResult(intent, 2);
			return;
		} else {
			return;
		}
	}
}
