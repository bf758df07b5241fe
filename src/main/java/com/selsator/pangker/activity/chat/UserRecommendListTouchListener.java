/*
 * Leaves delete mode on any touch of the list and returns false, so the touch still reaches the
 * list's normal handling.
 */
package com.selsator.pangker.activity.chat;

import android.view.MotionEvent;
import android.view.View;

final class UserRecommendListTouchListener implements View.OnTouchListener {

	final UserRecommendActivity activity;

	UserRecommendListTouchListener(UserRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.recommendAdapter.setDeleteMode(false);
		return false;
	}
}
