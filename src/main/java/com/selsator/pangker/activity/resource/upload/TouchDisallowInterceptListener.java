/*
 * Stops the activity's scroll view from taking over touches on the watched view, so the gesture
 * stays with that view. Returning false still lets the view handle the event itself.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.MotionEvent;
import android.view.View;

/**
 * Description:触摸时禁止父视图拦截触摸事件
 */
final class TouchDisallowInterceptListener implements View.OnTouchListener {
	
	final UploadAppActivity activity;
	
	TouchDisallowInterceptListener(UploadAppActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.scrollView.requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
