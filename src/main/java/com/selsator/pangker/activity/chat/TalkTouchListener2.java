/*
 * Touching the message input closes the emoji and tool panels. Returning false leaves the event to
 * the input's own handling.
 */
package com.selsator.pangker.activity.chat;

import android.view.MotionEvent;
import android.view.View;

final class TalkTouchListener2 implements View.OnTouchListener {
	final MsgTalkActivity activity;

	TalkTouchListener2(MsgTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (v == activity.messageInput) {
			activity.emoView.hide();
			activity.chatToolView.hide();
		}
		return false;
	}
}
