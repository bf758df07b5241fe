/*
 * Closes the verification activity when the dialog reports a positive button result; a false
 * result leaves it open.
 */
package com.selsator.pangker.activity.bind;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class SmsDialogResultListener implements ButtonResultListener {

	final SmsVerificationActivity activity;

	SmsDialogResultListener(SmsVerificationActivity bindPhoneNumberActivity) {
		activity = bindPhoneNumberActivity;
	}

	@Override
	public final void buttonResult(boolean result) {
		if (result)
			activity.finish();
	}
}
