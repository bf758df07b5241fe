/*
 * Hides the soft keyboard for the focused view's window with flag 2,
 * InputMethodManager.HIDE_NOT_ALWAYS, then starts the text share flow through
 * GroupShareActivity.startTextShare.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class GroupShareHideKeyboardClickListener implements View.OnClickListener {
	final GroupShareActivity activity;

	GroupShareHideKeyboardClickListener(GroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
		GroupShareActivity.startTextShare(activity);
	}
}
