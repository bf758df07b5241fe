/*
 * Answers the prompt shown for a newly picked portrait file. Confirming uploads the icon's local
 * image and records the icon as the activity's pendingIconView. Declining removes the icon view
 * from the portrait row and deletes the file at filePath if it still exists.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

import java.io.File;

final class IconDeleteConfirmListener implements ButtonResultListener {
	private final String filePath;
	private final UserIconView icon;
	final UserInfoEditActivity activity;

	IconDeleteConfirmListener(UserInfoEditActivity activity, UserIconView icon,
			String filePath) {
		this.activity = activity;
		this.icon = icon;
		this.filePath = filePath;
	}

	@Override
	public void buttonResult(boolean confirmed) {
		if (confirmed) {
			UserInfoEditActivity.uploadPortrait(activity, icon.localPath);
			activity.pendingIconView = icon;
		} else {
			activity.portraitsLayout.removeView(icon);
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		}
	}
}
