/*
 * Handles messages 1 and 2, the codes ScrollStateListener sends to the edit activity's helper: 1
 * shows the resize layout only while the template pages are hidden, and 2 hides both.
 */
package com.selsator.pangker.activity.secret;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ToggleHandler extends Handler {
	final SecretEditActivity activity;

	ToggleHandler(SecretEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (activity.pageLayout.getVisibility() == View.GONE) {
				activity.resizeLayoutView.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			activity.pageLayout.setVisibility(View.GONE);
			activity.resizeLayoutView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
