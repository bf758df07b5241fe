/*
 * Dialog button callback for LoginVerificationActivity: a true result finishes that activity, and
 * a false result leaves it open.
 */
package com.selsator.pangker.activity.account;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class VerificationResultListener implements ButtonResultListener {

	final LoginVerificationActivity activity;

	VerificationResultListener(LoginVerificationActivity loginverificationactivity) {
		super();
		activity = loginverificationactivity;
	}

	@Override
	public final void buttonResult(boolean flag) {
		if (flag)
			activity.finish();
	}

}
