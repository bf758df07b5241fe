package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.dialog.DialogResultListener;

/**
 * Enters the trace room once the user confirms.
 */
final class DriftUserConfirmListener implements DialogResultListener {
	private DriftUserActivity activity;
	
	DriftUserConfirmListener(DriftUserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void buttonResult(boolean result) {
		if (result) {
			activity.enterTraceRoomPage();
		}
	}
	
}
