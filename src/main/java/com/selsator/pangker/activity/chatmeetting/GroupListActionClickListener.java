/*
 * Starts group creation only when the clicked view is the activity's action button; clicks from
 * any other view it is attached to are ignored.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

final class GroupListActionClickListener implements View.OnClickListener {
	final GroupListActivity activity;

	GroupListActionClickListener(GroupListActivity grouplistactivity) {
		activity = grouplistactivity;
	}

	@Override
	public final void onClick(View view) {
		if (view == activity.actionButton)
			activity.createGroup();
	}
}
