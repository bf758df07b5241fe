/*
 * Holds its own LocateSettingCallback for the same activity. Going to the settings, and the result
 * code used for it, are therefore handled in one place.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

/**
 * Answer to the location prompt: going to the settings is left to LocateSettingCallback; keeping
 * the settings sends this user's location (4161) at once.
 */
final class LocatePromptListener implements ButtonResultListener {
	final ChatRoomMainActivity activity;
	private final LocateSettingCallback settings;

	LocatePromptListener(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
		settings = new LocateSettingCallback(chatRoomMainActivity);
	}

	@Override
	public final void buttonResult(boolean flag) {
		if (flag) {
			// Passing true makes the callback start the settings screen for a result.
			settings.buttonResult(true);
		} else {
			activity.sendMeetingRequest(4161);
		}
	}
}
