/*
 * Saves the prompt flag under GROUP_LOCATE_ISPROMPT_KEY plus the user's id, so each user is asked
 * once, and only then shows the location dialog.
 */
package com.selsator.pangker.activity.chatmeetting;

/** Shows the room-location prompt once; the flag keeps it from showing again. */
final class GuideTipRunnable implements Runnable {
	final ChatRoomMainActivity activity;

	GuideTipRunnable(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final void run() {
		activity.prefs.putBoolean2("GROUP_LOCATE_ISPROMPT_KEY" + activity.userId, true);
		activity.showLocationDialog();
	}
}
