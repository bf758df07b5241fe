/*
 * Touch handler that hides the soft keyboard when a view has focus and then starts the text share
 * flow.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class GroupShareHideKeyboardTouchListener implements View.OnTouchListener {
	final GroupShareActivity activity;

	GroupShareHideKeyboardTouchListener(GroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		View focus = activity.getCurrentFocus();
		// Without a focused view there is no window token, so hiding is skipped, but the share
		// flow still starts.
		if (focus != null) {
			((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(focus.getWindowToken(), 2);
		}
		GroupShareActivity.startTextShare(activity);
		// Returning false leaves the touch to its normal handling.
		return false;
	}
}
