/*
 * Handles a tap on a group row, either inviting that group to a trace room or opening its info.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selsator.pangker.server.response.UserGroup;

final class OtherGroupsItemClickListener implements AdapterView.OnItemClickListener {
	final OtherGroupsActivity activity;

	OtherGroupsItemClickListener(OtherGroupsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When fromType is "inviteToTraceRoom" the tapped group goes to the invite flow instead;
		// the null check comes first, so a missing fromType falls through to the info path.
		if (activity.fromType != null && activity.fromType.equals("inviteToTraceRoom")) {
			UserGroup userGroup = (UserGroup) parent.getItemAtPosition(position);
			OtherGroupsActivity.inviteToTraceRoom(activity, userGroup);
			return;
		}
		// The list's header rows come before the groups.
		OtherGroupsActivity.openGroupInfo(activity, position - ((ListView) parent).getHeaderViewsCount());
	}
}
