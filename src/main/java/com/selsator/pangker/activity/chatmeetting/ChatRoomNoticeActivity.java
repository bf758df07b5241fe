/*
 * Shows a live-room reminder as a system alert dialog: it vibrates on open and cannot be dismissed
 * by tapping outside. A Timer runs a one-shot NoticeCountdownTask after 10 seconds and a
 * NoticeTickTask every second, starting at once from countdown 11. Confirm and cancel share one
 * click handler, and finish cancels the timer so no pending task runs afterwards.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.service.MeetRoomService;
import com.selsator.pangker.ui.dialog.AlertDialogInfo;
import com.selsator.pangker.ui.dialog.SystemAlterDialog;
import com.selsator.pangker.util.CommonUtil;

import java.util.Timer;

/**
 * 直播室提醒
 * 
 */
public class ChatRoomNoticeActivity extends SystemAlterDialog {
	String tag = "ChatRoomNoticeActivity";
	Timer timer;
	int countdown = 11;

	public static void start(Context context, AlertDialogInfo dialogInfo) {
		Intent intent = new Intent(context, ChatRoomNoticeActivity.class);
		intent.putExtras(buildExtras(dialogInfo));
		if (context instanceof Service) {
			// A Service context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is required
			// there.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	UserGroup getUserGroup() {
		return mApplication.getCurrentUserGroup();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		CommonUtil.vibrate2(this);
		setConfirmClickListener(clickListener);
		setCancelClickListener(clickListener);
		timer = new Timer();
		timer.schedule(new NoticeCountdownTask(this), 10000);

		// Reset before the tick task starts, so the count always begins from 11.
		countdown = 11;
		// 启动倒计时
		timer.schedule(new NoticeTickTask(this), 0, 1000);
	}

	// 加入直播室监听
	private View.OnClickListener clickListener = new NoticeClickHandler(this);

	public final void sendMeetingIntent(int type) {
		if (mApplication.getCurrentUserGroup() != null) {
			// A new Intent is made on each call; nothing is sent when no current group exists.
			Intent meetRoomIntent = new Intent(this, MeetRoomService.class);
			meetRoomIntent.putExtra("MEETING_ROOM_INTENT", type);
			startService(meetRoomIntent);
		}
	}

	@Override
	public void finish() {
		// The null check covers finish being called before onCreate has created the timer.
		if (timer != null) {
			timer.cancel();
		}
		super.finish();

	}

}
