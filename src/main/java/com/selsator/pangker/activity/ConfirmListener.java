/*
 * Passes a yes/no dialog answer to UserInfoEditActivity, applying the captured label value on
 * confirm and discarding it otherwise.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ConfirmListener implements ButtonResultListener {
	private final String value;
	final UserInfoEditActivity activity;

	/**
	 * value is fixed at construction, so each prompt needs its own listener.
	 */
	ConfirmListener(UserInfoEditActivity activity, String value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void buttonResult(boolean confirmed) {
		if (confirmed) {
			UserInfoEditActivity.applyLabel(activity, value);
		} else {
			UserInfoEditActivity.discardLabel(activity);
		}

	}
}
