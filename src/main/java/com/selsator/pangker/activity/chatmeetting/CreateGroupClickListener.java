/*
 * Starts group creation on the group list screen for any view this listener is attached to.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

final class CreateGroupClickListener implements View.OnClickListener {
	final GroupListActivity activity;

	CreateGroupClickListener(GroupListActivity grouplistactivity) {
		activity = grouplistactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.createGroup();
	}
}
