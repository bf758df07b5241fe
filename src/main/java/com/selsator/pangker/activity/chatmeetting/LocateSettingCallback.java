/*
 * Only a positive answer acts. It starts LocateSettingActivity for a result, which reaches
 * ChatRoomMainActivity's onActivityResult; a negative answer does nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;

import com.selsator.pangker.activity.root.LocateSettingActivity;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

/** "去设置" opens the location settings; their result comes back under 352. */
final class LocateSettingCallback implements ButtonResultListener {
	final ChatRoomMainActivity activity;

	LocateSettingCallback(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final void buttonResult(boolean flag) {
		if (flag) {
			activity.startActivityForResult(new Intent(activity, LocateSettingActivity.class), 352);
		}
	}
}
