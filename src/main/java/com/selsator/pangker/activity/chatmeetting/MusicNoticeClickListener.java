/*
 * Click handler for the notice screen: the confirm button opens the meeting room first, and every
 * click, confirm or not, then closes the activity.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

final class MusicNoticeClickListener implements View.OnClickListener {
	final MusicNoticeActivity activity;

	MusicNoticeClickListener(MusicNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view == activity.confirmButton)
			activity.openMeetRoom();
		activity.finish();
	}
}
