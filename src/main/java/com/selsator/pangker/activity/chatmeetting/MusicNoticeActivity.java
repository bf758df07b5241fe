/*
 * An alert dialog that vibrates when shown and stays open when touched outside; both confirm and
 * cancel go to the same MusicNoticeClickListener. openMeetRoom starts the meeting-room service.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selsator.pangker.service.MeetRoomService;
import com.selsator.pangker.ui.dialog.SystemAlterDialog;
import com.selsator.pangker.util.CommonUtil;

public class MusicNoticeActivity extends SystemAlterDialog {

	String noticeTag = "ChatRoomNoticeActivity";

	private View.OnClickListener clickListener = new MusicNoticeClickListener(this);

	/**
	 * For a logged-in user, starts MeetRoomService with MEETING_ROOM_INTENT set to 552; with no
	 * user, the dialog just closes.
	 */
	public final void openMeetRoom() {
		if (mApplication.getUserInfo() == null) {
			finish();
		} else {
			Intent service = new Intent(this, MeetRoomService.class);
			service.putExtra("MEETING_ROOM_INTENT", 552);
			startService(service);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		CommonUtil.vibrate2(MusicNoticeActivity.this);

		setConfirmClickListener(clickListener);
		setCancelClickListener(clickListener);
	}
}
