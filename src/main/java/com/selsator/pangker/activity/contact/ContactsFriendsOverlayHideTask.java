/*
 * A Runnable the letter listener posts with a one-second delay; it hides the letter overlay and
 * does nothing if the overlay was never created.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

/**
 * 隐藏字母索引的提示浮层。
 */
final class ContactsFriendsOverlayHideTask implements Runnable {
	final ContactsFriendsActivity activity;

	ContactsFriendsOverlayHideTask(ContactsFriendsActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.letterOverlay != null) {
			activity.letterOverlay.setVisibility(View.GONE);
		}
	}
}
