/*
 * Reloads the administrator screen's member list whenever the user pulls the list down to refresh,
 * handing all the work to the activity's loadMembers.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class AdminRefreshListener implements PullRefreshListener {
	final GroupAdministratorActivity activity;

	AdminRefreshListener(GroupAdministratorActivity groupadministratoractivity) {
		activity = groupadministratoractivity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase pulltorefreshbase) {
		activity.loadMembers();
	}
}
