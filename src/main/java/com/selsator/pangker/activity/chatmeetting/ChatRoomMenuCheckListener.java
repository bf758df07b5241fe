/*
 * Calls switchVoice on the settings activity for any checked-state change, but only while the
 * application has a current group. switchVoice receives nothing from the event, so both directions
 * of the toggle behave the same.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.widget.CompoundButton;

/**
 * 群组配置事件监听——checkbox选择事件
 * 
 */
final class ChatRoomMenuCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ChatRoomMenuActivity activity;

	ChatRoomMenuCheckListener(ChatRoomMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String tag = activity.tag;
		if (activity.mApplication.getCurrentUserGroup() != null) {
			activity.switchVoice();
		}
	}
}
