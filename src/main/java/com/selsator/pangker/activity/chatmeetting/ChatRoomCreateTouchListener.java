/*
 * Touch handler for the introduction edit field that makes it focusable, gives it focus and puts
 * the cursor at the end of its text.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.MotionEvent;
import android.view.View;

final class ChatRoomCreateTouchListener implements View.OnTouchListener {
	final ChatRoomCreateActivity activity;

	ChatRoomCreateTouchListener(ChatRoomCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		activity.introduceEdit.setFocusable(true);
		activity.introduceEdit.requestFocus();
		activity.introduceEdit.setFocusableInTouchMode(true);
		// Selecting at the text length places the cursor after the last character, e.g. position 5
		// for "hello".
		activity.introduceEdit.setSelection(activity.introduceEdit.getEditableText().toString().length());
		// Returning false leaves the touch to the field's normal handling.
		return false;
	}
}
