/*
 * Before each draw, records the window position of locationImage in screenX and screenY.
 */
package com.selsator.pangker.activity.chat;

import android.view.ViewTreeObserver;

final class MsgLocationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final MsgLoactionActivity activity;

	MsgLocationPreDrawListener(MsgLoactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		int[] location = new int[2];
		activity.locationImage.getLocationInWindow(location);
		activity.screenX = location[0];
		activity.screenY = location[1];

		// Returning true lets the draw go ahead; the listener runs before every frame, which keeps
		// the coordinates current.
		return true;
	}
}
