/*
 * Reloads the group list when the user pulls it down, delegating to loadGroups on the activity;
 * the pulled widget itself is not used.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class GroupListRefreshListener implements PullRefreshListener<ListView> {
	final GroupListActivity activity;

	GroupListRefreshListener(GroupListActivity grouplistactivity) {
		activity = grouplistactivity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
		activity.loadGroups();
	}
}
