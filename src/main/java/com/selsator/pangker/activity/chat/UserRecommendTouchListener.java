/*
 * On any touch, hides the emoView panel and ends delete mode, then returns false so the touched
 * view still handles the event.
 */
package com.selsator.pangker.activity.chat;

import android.view.MotionEvent;
import android.view.View;

final class UserRecommendTouchListener implements View.OnTouchListener {

	final UserRecommendActivity activity;

	UserRecommendTouchListener(UserRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.emoView.hidePanel();
		activity.recommendAdapter.setDeleteMode(false);
		return false;
	}
}
