/*
 * Handles the notice screen's buttons: confirm sends meeting intent 289, cancel sends 276 for the
 * group host or 288 otherwise, and the screen closes after any click.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

final class NoticeClickHandler implements View.OnClickListener {
	final ChatRoomNoticeActivity activity;

	NoticeClickHandler(ChatRoomNoticeActivity chatroomnoticeactivity) {
		activity = chatroomnoticeactivity;
	}

	@Override
	public final void onClick(View view) {
		// Stopping the timer first keeps NoticeCountdownTask from also firing after the user has
		// chosen.
		activity.timer.cancel();
		if (view == activity.confirmButton) {
			String s = activity.tag;
			activity.sendMeetingIntent(289);
		} else if (view == activity.cancelButton) {
			if (activity.getUserGroup().isGroupHost(activity.mApplication.getUserId2())) {
				String s1 = activity.tag;
				activity.sendMeetingIntent(276);
			} else {
				String s2 = activity.tag;
				activity.sendMeetingIntent(288);
			}
		}
		activity.finish();
	}
}
