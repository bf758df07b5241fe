/*
 * Handles the answer to the delete confirmation: a confirmed answer calls the store with the
 * current user's id, and the on-screen list is cleared when that call returns true.
 */
package com.selsator.pangker.activity.chat;

import android.app.Dialog;

import com.selsator.pangker.ui.dialog.DialogCallback;

final class MsgInfoDeleteConfirmListener implements DialogCallback {

	final MsgInfoActivity activity;

	MsgInfoDeleteConfirmListener(MsgInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(Dialog dialog, boolean confirm) {
		if (confirm) {
			boolean deleted = activity.msgDao.hasMessages(activity.myUserId); // the store's hasMessages deletes all of the user's rows
			// A false result leaves the list as it is.
			if (deleted) {
				activity.clearMessages();
			}
		}
	}
}
