/*
 * Runs on the terms callback, but only while the activity has not recorded agreement. It asks
 * whether to remember agreeing to the terms and privacy policy, and TermsDialogResultListener
 * handles the answer.
 */
package com.selsator.pangker.activity.resource.upload;

import com.selsator.pangker.input.CheckedCallback;
import com.selsator.pangker.ui.dialog.PangkerDialog;

final class TermsAgreeListener implements CheckedCallback {

	final UploadActivity activity;

	TermsAgreeListener(UploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChecked() {
		if (!activity.termsAgreed) {
			activity.dialog = new PangkerDialog(new TermsDialogResultListener(
					this), activity);
			activity.dialog.showConfirmDialog("", "是否记住您的选择,同意使用条款和隐私政策?", false);
		}
	}
}
