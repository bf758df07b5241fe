/*
 * Handles the password dialog result. A confirmed, non-empty entry loads the current directory
 * with that password, passing "1" when its dir id is "0" and "0" otherwise. Cancelling or an empty
 * entry resets the view and, for any dir other than "0", restores the selected tab. currentDir
 * must be non-null here.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class UserStoreDialogListener implements ButtonResultListener {

	final ResUserStoreActivity activity;

	UserStoreDialogListener(ResUserStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void buttonResult(boolean result) {
		if (activity.passwordDialog.hasContent() && result) {
			if (activity.currentDir.getDirId().equals(String.valueOf(0))) {
				activity.loadDirContent(activity.currentDir, activity.passwordDialog.getContent(), "1");
			} else {
				activity.loadDirContent(activity.currentDir, activity.passwordDialog.getContent(), "0");
			}
		} else {
			// 未输入密码或已取消
			activity.reset();

			if (!activity.currentDir.getDirId().equals(String.valueOf(0))) {
				activity.restoreSelectedTab();
			}
		}

	}

}
