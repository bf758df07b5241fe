/*
 * Confirm-dialog result: confirming calls setButtonStates(true, false), and cancelling leaves
 * everything as it was.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ShowConfirmListener implements ButtonResultListener {
	final ResShowActivity activity;

	ShowConfirmListener(ResShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void buttonResult(boolean confirm) {
		if (confirm) {
			activity.setButtonStates(true, false);
		}
	}

}
