/*
 * Passes a confirmation dialog's answer to the detail activity: a positive answer calls
 * deleteSecret and cancelling does nothing.
 */
package com.selsator.pangker.activity.secret;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class DeleteConfirmListener implements ButtonResultListener {
	final SecretInfoActivity activity;

	DeleteConfirmListener(SecretInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void buttonResult(boolean confirm) {
		if (confirm) {
			activity.deleteSecret();
		}
	}
}
