/*
 * On a long press, stores the pressed group and an adjusted position, then opens the group action
 * menu; returning true consumes the press.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.server.response.UserGroup;

final class GroupItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final GroupListActivity activity;

	GroupItemLongClickListener(GroupListActivity grouplistactivity) {
		activity = grouplistactivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
		activity.selectedGroup = (UserGroup) adapterview.getItemAtPosition(i);
		// One less than the list position, e.g. position 3 is stored as 2; GroupMenuItemListener
		// later passes this value to showGroupInfo.
		int j = i - 1;
		activity.selectedPosition = j;
		activity.showGroupMenu();
		return true;
	}
}
