/*
 * Sends the report through the detail activity only after the user confirms; declining leaves the
 * activity untouched.
 */
package com.selsator.pangker.activity.secret;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ReportConfirmListener implements ButtonResultListener {
	final SecretInfoActivity activity;

	ReportConfirmListener(SecretInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void buttonResult(boolean confirm) {
		if (confirm) {
			activity.sendReport();
		}
	}
}
