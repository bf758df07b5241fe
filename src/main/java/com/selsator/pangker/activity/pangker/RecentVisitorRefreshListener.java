/*
 * Pull-to-refresh handler for the recent visitor list. The activity's page index is reset first
 * and visitors are then loaded, so the refresh begins paging anew.
 */
package com.selsator.pangker.activity.pangker;

import android.widget.ListView;

import com.selsator.pangker.ui.OnRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class RecentVisitorRefreshListener implements OnRefreshListener<ListView> {
	private RecentVisitorActivity activity;
	
	RecentVisitorRefreshListener(RecentVisitorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		RecentVisitorActivity.resetPageIndex(activity);
		activity.loadVisitors();
	}
	
}
