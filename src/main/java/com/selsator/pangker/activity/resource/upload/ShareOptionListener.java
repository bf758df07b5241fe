/*
 * Runs on a share option callback: it opens a confirm dialog asking whether to remember the choice
 * and keeps that dialog in the activity's dialog field. The answer goes to
 * ShareOptionDialogResultListener.
 */
package com.selsator.pangker.activity.resource.upload;

import com.selsator.pangker.input.CheckedCallback;
import com.selsator.pangker.ui.dialog.PangkerDialog;

final class ShareOptionListener implements CheckedCallback {

	final UploadActivity activity;

	ShareOptionListener(UploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChecked() {
		activity.dialog = new PangkerDialog(
				new ShareOptionDialogResultListener(this), activity);
		activity.dialog.showConfirmDialog("", "是否记住您本次的分享选择?", false);
	}
}
