package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

/**
 * Stops the selected users drifting here once the user confirms.
 */
final class DriftUserConfirmListener implements ButtonResultListener {
	private DriftUserActivity activity;
	
	DriftUserConfirmListener(DriftUserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void buttonResult(boolean result) {
		if (result) {
			DriftUserActivity.removeDriftUsers(activity);
		}
	}
	
}
