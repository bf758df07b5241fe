/*
 * Handles the password dialog for joining a group: a positive answer passes the dialog's typed
 * content to joinGroup.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.PasswordDialog;

final class JoinPasswordDialogListener implements ButtonResultListener {
	final GroupListActivity activity;
	private final PasswordDialog dialog;

	JoinPasswordDialogListener(GroupListActivity grouplistactivity, PasswordDialog passworddialog) {
		activity = grouplistactivity;
		dialog = passworddialog;
	}

	@Override
	public final void buttonResult(boolean flag) {
		// Yes with an empty dialog is ignored, as is any negative answer.
		if (flag && dialog.hasContent()) {
			String string = dialog.getContent();
			activity.joinGroup(string);
		}
	}
}
