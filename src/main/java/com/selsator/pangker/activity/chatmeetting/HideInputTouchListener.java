/*
 * Hides the keyboard for the touched view, then the emoji panel and the tool panel, on every touch
 * of the list.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.MotionEvent;
import android.view.View;

/** Touching the message list closes the keyboard and the emoji and tool panels. */
final class HideInputTouchListener implements View.OnTouchListener {
	final ChatRoomMainActivity activity;

	HideInputTouchListener(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		ChatRoomMainActivity.hideKeyboardFor(activity, view);
		activity.emoView.hide();
		activity.chatToolView.hide();
		// Returning false leaves the touch to the list, so scrolling and item clicks still work.
		return false;
	}
}
