/*
 * Touching the detail edit field hides the emoticon view; returning false leaves the touch to
 * normal handling.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.MotionEvent;
import android.view.View;

final class TextGroupShareTouchListener implements View.OnTouchListener {
	final TextGroupShareActivity activity;

	TextGroupShareTouchListener(TextGroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (v == activity.detailEdit) {
			activity.emoView.hide();
		}
		return false;
	}
}
