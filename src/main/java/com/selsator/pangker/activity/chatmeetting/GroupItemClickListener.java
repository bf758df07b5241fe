/*
 * Handles taps in the group list. It first stores the tapped group as the selection, then branches
 * on the screen's fromType: invite the group to a trace room, return it to the caller, invite it
 * to a room, or by default enter it.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.server.response.UserGroup;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final GroupListActivity activity;

	GroupItemClickListener(GroupListActivity grouplistactivity) {
		activity = grouplistactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		activity.selectedGroup = (UserGroup) adapterview.getItemAtPosition(i);
		if (GroupListActivity.inviteToTraceRoomAction.equals(activity.fromType))
			activity.inviteToTraceRoom(activity.selectedGroup);
		else if (GroupListActivity.inviteUtitsRoomAction.equals(activity.fromType)) {
			// Returns the selection to the caller under the extra "UserGroup" with RESULT_OK, then
			// closes the screen.
			Intent intent = new Intent();
			intent.putExtra("UserGroup", activity.selectedGroup);
			activity.setResult(-1, intent);
			activity.finish();
		} else if (GroupListActivity.invite2RoomAction.equals(activity.fromType))
			activity.inviteToRoom(activity.selectedGroup);
		else
			activity.enterSelectedGroup();
	}
}
