/*
 * On any touch of its view, hides the soft keyboard, the emoji panel and the chat tool panel;
 * returning false lets the view still handle the event.
 */
package com.selsator.pangker.activity.chat;

import android.view.MotionEvent;
import android.view.View;

final class TalkTouchListener implements View.OnTouchListener {
	final MsgTalkActivity activity;

	TalkTouchListener(MsgTalkActivity talkActivity) {
		activity = talkActivity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		activity.hideSoftInput(view);
		activity.emoView.hide();
		activity.chatToolView.hide();
		return false;
	}
}
