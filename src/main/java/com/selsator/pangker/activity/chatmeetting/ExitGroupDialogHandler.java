/*
 * On confirmation, leaves the current group and then calls joinGroup with null on the group list
 * screen.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ExitGroupDialogHandler implements ButtonResultListener {
	final GroupListActivity activity;

	ExitGroupDialogHandler(GroupListActivity grouplistactivity) {
		activity = grouplistactivity;
	}

	@Override
	public final void buttonResult(boolean flag) {
		if (flag) {
			// The logout step is skipped when no chat message handler exists, but joinGroup still
			// runs.
			if (activity.mApplication.getChatMessageHandler() != null)
				activity.mApplication.getChatMessageHandler().logoutGroup(true, "");
			activity.joinGroup(null);
		}
	}
}
