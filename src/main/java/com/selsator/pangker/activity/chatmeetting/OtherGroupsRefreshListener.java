/*
 * Pull-to-refresh handler that reloads the other groups activity's groups through loadGroups; the
 * pulled view itself is not used.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class OtherGroupsRefreshListener implements PullRefreshListener<ListView> {
	final OtherGroupsActivity activity;

	OtherGroupsRefreshListener(OtherGroupsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> listView) {
		activity.loadGroups();
	}
}
