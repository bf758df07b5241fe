/*
 * Calls blackSecret on the activity once the confirmation dialog reports true. A false result
 * leaves everything unchanged.
 */
package com.selsator.pangker.activity.secret;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class RefreshConfirmListener implements ButtonResultListener {
	
	final SecretsActivity activity;

	RefreshConfirmListener(SecretsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void buttonResult(boolean result) {
		if(result)
			activity.blackSecret();
	}
}
