/*
 * Stores the entered password and the accompanying flag on the group list activity as
 * pendingPassword and passwordRequired.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.PasswordConfirmListener;

final class GroupPasswordConfirmListener implements PasswordConfirmListener {
	final GroupListActivity activity;

	GroupPasswordConfirmListener(GroupListActivity grouplistactivity) {
		activity = grouplistactivity;
	}

	@Override
	public final void onConfirm(String s, boolean flag) {
		activity.pendingPassword = s;
		activity.passwordRequired = flag;
	}
}
