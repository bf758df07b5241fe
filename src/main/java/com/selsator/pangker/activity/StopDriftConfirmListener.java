/*
 * Keeps the HomeActivity it is given and, when the dialog reports ok, calls the static
 * requestStopDrift with it; a false result is ignored.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

/**
 * Asks the server to end the drift only when the stop-drift dialog is confirmed.
 */
final class StopDriftConfirmListener implements ButtonResultListener {

	final HomeActivity activity;

	StopDriftConfirmListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void buttonResult(boolean ok) {
		if (ok) {
			HomeActivity.requestStopDrift(activity);
		}
	}
}
