/*
 * Dialog button callback that finishes the mobile registration screen only when the user confirms;
 * a negative answer keeps it open.
 */
package com.selsator.pangker.activity.account;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class RegisterMobileFinishListener implements ButtonResultListener {
	final RegisterMobileActivity activity;
	
	RegisterMobileFinishListener(RegisterMobileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void buttonResult(boolean ok) {
		if(ok)
			activity.finish();
	}
}
