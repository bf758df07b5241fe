/*
 * Turns a pair of values into a message for the edit activity's helper: message 1 when top is less
 * than left, otherwise message 2, including when they are equal.
 */
package com.selsator.pangker.activity.secret;

import com.selsator.pangker.ui.OnPairChangedListener;

final class ScrollStateListener implements OnPairChangedListener {
	final SecretEditActivity activity;

	ScrollStateListener(SecretEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPairChanged(int left, int top) {
		if (top < left) {
			activity.helper.sendEmptyMessage(1);
		} else {
			activity.helper.sendEmptyMessage(2);
		}
	}

}
