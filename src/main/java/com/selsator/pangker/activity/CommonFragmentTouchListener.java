/*
 * Calls the owning activity's hideKeyboard with the touched view each time a view carrying this
 * listener is touched.
 */
package com.selsator.pangker.activity;

import android.view.MotionEvent;
import android.view.View;

final class CommonFragmentTouchListener implements View.OnTouchListener {
	private final CommonFramentActivity activity;

	CommonFragmentTouchListener(CommonFramentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		activity.hideKeyboard(paramView);
		// Returning false leaves the event unconsumed, so the touched view still receives its
		// normal click, focus and scroll handling after hideKeyboard runs.
		return false;
	}

}
