/*
 * Answers a yes/no dialog on the group list screen: a positive answer opens the contact binding
 * screen, and a negative one does nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.activity.contact.BindContactsActivity;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class BindContactsLaunchListener implements ButtonResultListener {
	final GroupListActivity activity;

	BindContactsLaunchListener(GroupListActivity grouplistactivity) {
		activity = grouplistactivity;
	}

	@Override
	public final void buttonResult(boolean flag) {
		if (flag)
			activity.launch(BindContactsActivity.class);
	}
}
