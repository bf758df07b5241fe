/*
 * Closes the emoticon and tool panels when the message box is touched; returning false lets the
 * box still handle the touch itself.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.MotionEvent;
import android.view.View;

final class ChatTouchListener implements View.OnTouchListener {
	final ChatRoomMainActivity activity;

	ChatTouchListener(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		if (view == activity.messageEditText) {
			activity.emoView.hide();
			activity.chatToolView.hide();
		}
		return false;
	}
}
