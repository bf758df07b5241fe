/*
 * Enters a group from a tag view: the group is read from the clicked view's tag, stored as the
 * selection, then entered via enterSelectedGroup.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.server.response.UserGroup;

final class GroupTagClickListener implements View.OnClickListener {
	final GroupListActivity activity;

	GroupTagClickListener(GroupListActivity grouplistactivity) {
		activity = grouplistactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.selectedGroup = (UserGroup) view.getTag();
		activity.enterSelectedGroup();
	}
}
