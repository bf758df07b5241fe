/*
 * Touching the detail edit field hides the emoticon view; returning false leaves the touch to
 * normal handling.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.MotionEvent;
import android.view.View;

final class ResGroupShareTouchListener implements View.OnTouchListener {
	final ResGroupShareActivity activity;

	ResGroupShareTouchListener(ResGroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (view == activity.detailEdit) {
			activity.emoView.hide();
		}
		return false;
	}
}
