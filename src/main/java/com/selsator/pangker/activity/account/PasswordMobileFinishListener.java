/*
 * Dialog button callback that closes the password-by-mobile screen only when the user confirms; a
 * negative answer leaves it open.
 */
package com.selsator.pangker.activity.account;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class PasswordMobileFinishListener implements ButtonResultListener {
	final PasswordMobileActivity activity;
	
	PasswordMobileFinishListener(PasswordMobileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void buttonResult(boolean ok) {
		if(ok)
			activity.finish();
	}
}
