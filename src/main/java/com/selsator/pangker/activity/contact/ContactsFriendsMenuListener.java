/*
 * Dismisses the action dialog and passes the chosen action id to
 * ContactsFriendsActivity.onMenuAction, which acts on the selection the long-click listener
 * recorded.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.ui.DialogClickListener;

/**
 * 好友操作菜单的选择。
 */
final class ContactsFriendsMenuListener implements DialogClickListener {
	final ContactsFriendsActivity activity;

	ContactsFriendsMenuListener(ContactsFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int actionId) {
		activity.actionDialog.dismiss();
		ContactsFriendsActivity.onMenuAction(activity, actionId);
	}
}
