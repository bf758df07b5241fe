/*
 * Timer task run when the notice times out: it closes the notice screen and sends meeting intent
 * 276 if the user hosts the group or 288 otherwise, the same codes the cancel button uses.
 */
package com.selsator.pangker.activity.chatmeetting;

import java.util.TimerTask;

final class NoticeCountdownTask extends TimerTask {
	final ChatRoomNoticeActivity activity;

	NoticeCountdownTask(ChatRoomNoticeActivity chatroomnoticeactivity) {
		activity = chatroomnoticeactivity;
	}

	@Override
	public final void run() {
		String s = activity.tag;
		activity.finish();
		if (activity.getUserGroup().isGroupHost(activity.mApplication.getUserId2()))
			activity.sendMeetingIntent(276);
		else
			activity.sendMeetingIntent(288);

		// Cancelling the timer stops any further scheduled runs.
		activity.timer.cancel();
	}
}
