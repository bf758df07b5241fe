/*
 * Makes a notice view visible on request: what 0 shows the sex notice and 1 the age notice on the
 * edit screen, and other codes are ignored. Messages run on the looper of the thread that created
 * the handler.
 */
package com.selsator.pangker.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class VisibilityHandler extends Handler {
	final UserInfoEditActivity activity;

	VisibilityHandler(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.sexNoticeView.setVisibility(View.VISIBLE);
			break;
		case 1:
			activity.ageNoticeView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
