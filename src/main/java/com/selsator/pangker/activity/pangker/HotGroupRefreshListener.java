/*
 * Pull-to-refresh handler for the hot group list. It resets the activity's page index and then
 * loads hot groups; the reset must come first so the load starts paging over.
 */
package com.selsator.pangker.activity.pangker;

import android.widget.ListView;

import com.selsator.pangker.ui.OnRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class HotGroupRefreshListener implements OnRefreshListener<ListView> {
	private HotGroupActivity activity;
	
	HotGroupRefreshListener(HotGroupActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		HotGroupActivity.resetPageIndex(activity);
		activity.loadHotGroups();
	}
	
}
