/*
 * Answers a yes/no dialog: on yes it opens LocateSettingActivity for a result under request code
 * 353; on no nothing happens.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;

import com.selsator.pangker.activity.root.LocateSettingActivity;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class LocateSettingListener implements ButtonResultListener {
	final ChatRoomMainActivity activity;

	LocateSettingListener(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final void buttonResult(boolean flag) {
		if (flag) {
			Intent intent = new Intent(activity, LocateSettingActivity.class);
			activity.startActivityForResult(intent, 353);
		}
	}
}
