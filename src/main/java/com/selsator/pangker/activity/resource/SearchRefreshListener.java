/*
 * On pull-to-refresh, drops the current results and resets pageOffset to 0 so the search restarts
 * from the first page. The search runs by key when searchMode is 3 and through searchAll
 * otherwise.
 */
package com.selsator.pangker.activity.resource;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class SearchRefreshListener implements PullRefreshListener<ListView> {
	final NetResSearchActivity activity;

	SearchRefreshListener(NetResSearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.clearResults();
		activity.pageOffset = 0;
		if (activity.searchMode == 3) {
			activity.searchByKey();
		} else {
			activity.searchAll();
		}
	}
}
