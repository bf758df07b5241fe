package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.entity.UserItem;

/**
 * Reads the user from the clicked view's tag, so each row view must carry a UserItem tag.
 */
final class AdminAdapterClickListener implements View.OnClickListener {
	final GroupAdministratorActivity activity;

	AdminAdapterClickListener(GroupAdministratorActivity groupadministratoractivity) {
		activity = groupadministratoractivity;
	}

	@Override
	public final void onClick(View view) {
		activity.selectedUser = (UserItem) view.getTag();
		// an administrator's row takes the right away; the two add rows pick a new one
		if (activity.selectedUser.getShowType() == 0) {
			activity.cancelAdmin(activity.selectedUser);
		} else {
			activity.selectNewAdmin(activity.selectedUser);
		}
	}
}
