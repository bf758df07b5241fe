/*
 * Hides the soft keyboard whenever the attached view is touched, then returns false so the touch
 * still reaches the view's own handling.
 */
package com.selsator.pangker.activity.resource;

import android.view.MotionEvent;
import android.view.View;

final class HideInputOnTouchListener implements View.OnTouchListener {
	final NetResSearchActivity activity;

	HideInputOnTouchListener(NetResSearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.hideSoftInput(v);
		// Returning false leaves the event unconsumed, so scrolling and clicks on the view keep
		// working after the keyboard is hidden.
		return false;
	}
}
