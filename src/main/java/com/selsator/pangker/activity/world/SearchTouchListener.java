/*
 * Hides the soft keyboard whenever the watched view is touched, and returns false so that the
 * touch still reaches the view's normal handling.
 */
package com.selsator.pangker.activity.world;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements View.OnTouchListener {
	final WorldSearchAcitvity activity;

	SearchTouchListener(WorldSearchAcitvity worldsearchacitvity) {
		super();
		this.activity = worldsearchacitvity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		activity.hideSoftInput(view);
		return false;
	}
}
