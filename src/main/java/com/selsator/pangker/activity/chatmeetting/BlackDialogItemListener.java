/*
 * Handles a choice in the blacklist operation dialog, always closing the dialog before acting on
 * the selected user.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.DialogClickListener;

final class BlackDialogItemListener implements DialogClickListener {
	final GroupBlackActivity activity;

	BlackDialogItemListener(GroupBlackActivity groupblackactivity) {
		activity = groupblackactivity;
	}

	@Override
	public final void onClick(int i) {
		activity.operateDialog.dismiss();
		// Item 20 opens the user's details; any other item sends request type 2 with code 9041 for
		// that user.
		if (20 == i)
			activity.openUserDetail(activity.selectedUser);
		else
			activity.sendBlackRequest("2", activity.selectedUser.getUserId(), 9041);
	}
}
