/*
 * Handles taps on rows of the administrator member list by recording the tapped user on the
 * activity.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.UserItem;

final class AdminItemClickListener implements AdapterView.OnItemClickListener {
	final GroupAdministratorActivity activity;

	AdminItemClickListener(GroupAdministratorActivity groupadministratoractivity) {
		activity = groupadministratoractivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// Stored on the activity so the following steps can act on the selection.
		activity.selectedUser = (UserItem) adapterview.getItemAtPosition(i);
		// the two add rows pick a new administrator
		if (activity.selectedUser.getShowType() != 0) {
			// Rows with show type 0 are ignored here; other rows start choosing a new
			// administrator.
			activity.selectNewAdmin(activity.selectedUser);
		}
	}
}
