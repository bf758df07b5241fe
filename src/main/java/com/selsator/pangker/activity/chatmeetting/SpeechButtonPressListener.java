/*
 * Handles speech button presses that pass through ThrottledClickListener. A throttleCode of 1
 * shows a wait toast instead of acting. Otherwise, with a network, the action follows the current
 * user's speech status: request speech when initial, cancel while in the mic queue, and send
 * request 276 while speaking. Any other status does nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.os.Handler;
import android.view.View;

import com.selsator.pangker.util.NetworkUtil;
import android.widget.Button;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.group.SpeechAllow;
import com.selsator.pangker.input.ThrottledClickListener;

final class SpeechButtonPressListener extends ThrottledClickListener {
	final ChatRoomMainActivity activity;

	public SpeechButtonPressListener(
			ChatRoomMainActivity chatRoomMainActivity, Button button,
			Handler handler) {
		super(button, handler);
		activity = chatRoomMainActivity;
	}

	@Override
	public final void onThrottledClick(View v, int throttleCode) {
		if (throttleCode == 1)
			activity.showToast("请求太频繁,请3秒之后再点击!");
		else {
			// Only the speech button is handled; any other view passed in is ignored.
			if (v == activity.speechButton) {
				// 检查网络
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					activity.showToast(R.string.room_checknetwork);
				} else {
					if (activity.mApplication.getCurrentUserGroup()
							.getSpeechStatus() == SpeechAllow.INITIALIZATION)
						ChatRoomMainActivity.requestSpeech(activity);
					else if (activity.mApplication.getCurrentUserGroup()
							.getSpeechStatus() == SpeechAllow.IN_MIC_SEQUENCE)
						ChatRoomMainActivity.cancelSpeech(activity);
					else if (activity.mApplication.getCurrentUserGroup()
							.getSpeechStatus() == SpeechAllow.SPEECHING) {
						activity.sendMeetingRequest(276);
					}
				}
			}
		}
	}
}
