/*
 * When the remember-choice dialog is confirmed, saves the share checkbox state under a key made of
 * a fixed prefix plus the current user id, so each user keeps a separate setting.
 */
package com.selsator.pangker.activity.resource.upload;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ShareOptionDialogResultListener implements ButtonResultListener {

	final ShareOptionListener shareListener;

	ShareOptionDialogResultListener(ShareOptionListener shareOptionListener) {
		this.shareListener = shareOptionListener;
	}

	@Override
	public void buttonResult(boolean isOk) {
		if (isOk) {
			shareListener.activity.keyValueStore.putBoolean2("IS_UPLOAD_RES_SHARE_KEY"
					+ shareListener.activity.mApplication.getUserId2(),
					shareListener.activity.shareCheckBox.isChecked());

		}
	}
}
