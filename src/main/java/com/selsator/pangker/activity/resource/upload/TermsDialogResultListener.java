/*
 * Stores agreement as true under a key combining a fixed prefix with the current user id, but only
 * when the remember dialog is confirmed; a negative answer stores nothing.
 */
package com.selsator.pangker.activity.resource.upload;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class TermsDialogResultListener implements ButtonResultListener {

	final TermsAgreeListener termsListener;

	TermsDialogResultListener(TermsAgreeListener termsAgreeListener) {
		this.termsListener = termsAgreeListener;
	}

	@Override
	public void buttonResult(boolean isOk) {
		if (isOk) {
			termsListener.activity.keyValueStore.putBoolean2("IS_AGREEDMENT_CHECKED_KEY"
					+ termsListener.activity.mApplication.getUserId2(), true);
		}
	}
}
