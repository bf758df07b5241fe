/*
 * Touch listener for the group location screen that ignores the event and returns false, so the
 * touched view handles it as usual.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.MotionEvent;
import android.view.View;

final class GroupLocationTouchListener implements View.OnTouchListener {
	final GroupLocationAcivity activity;

	GroupLocationTouchListener(GroupLocationAcivity grouplocationacivity) {
		activity = grouplocationacivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		return false;
	}
}
