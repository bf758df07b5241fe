/*
 * Dialog button callback that finishes the simplified registration screen only when the user
 * confirms; declining leaves it open.
 */
package com.selsator.pangker.activity.account;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class RegisterSimplifyFinishListener implements ButtonResultListener {
	final RegisterSimplifyActivity activity;
	
	RegisterSimplifyFinishListener(RegisterSimplifyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void buttonResult(boolean ok) {
		if(ok)
			activity.finish();
	}
}
