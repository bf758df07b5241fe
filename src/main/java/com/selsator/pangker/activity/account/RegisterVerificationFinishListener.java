/*
 * Dialog button callback that finishes the registration verification screen only when the user
 * confirms; declining leaves it open.
 */
package com.selsator.pangker.activity.account;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class RegisterVerificationFinishListener implements ButtonResultListener {
	final RegisterVerificationActivity activity;
	
	RegisterVerificationFinishListener(RegisterVerificationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void buttonResult(boolean ok) {
		if(ok)
			activity.finish();
	}
}
