/*
 * Stops scrollLayout and its ancestors from intercepting the current gesture, then returns false
 * so the touched view still handles the event itself.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.MotionEvent;
import android.view.View;

final class UploadDocTouchListener implements View.OnTouchListener {
	final UploadDocActivity activity;

	UploadDocTouchListener(UploadDocActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		this.activity.scrollLayout.requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
