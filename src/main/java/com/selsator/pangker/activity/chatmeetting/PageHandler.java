/*
 * Applies the choice from the chat room menu's music setting dialog. Items 1 to 3 show
 * musicSetTypes entries 0 to 2 and store 0 to 2 under a per-user preference key, and item 2 also
 * sends meeting intent 551. The table dialog closes after any choice.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.DialogClickListener;

final class PageHandler implements DialogClickListener {
	final ChatRoomMenuActivity activity;

	PageHandler(ChatRoomMenuActivity chatroommenuactivity) {
		activity = chatroommenuactivity;
	}

	@Override
	public final void onClick(int i) {
		switch (i) {
		case 1:
			activity.netMusicText.setText(activity.musicSetTypes[0]);
			// The key is the fixed prefix plus the user id, e.g. user 42 gives
			// "groupmusic_set_net42", so each user keeps a separate setting.
			activity.prefs.putInt2("groupmusic_set_net" + activity.mApplication.getUserId2(), 0);
			break;

		case 2:
			activity.netMusicText.setText(activity.musicSetTypes[1]);
			activity.prefs.putInt2("groupmusic_set_net" + activity.mApplication.getUserId2(), 1);
			activity.sendMeetingIntent(551);
			break;

		case 3:
			activity.netMusicText.setText(activity.musicSetTypes[2]);
			activity.prefs.putInt2("groupmusic_set_net" + activity.mApplication.getUserId2(), 2);
			break;
		default:
			break;
		}
		activity.tableDialog.dismiss();
	}
}
