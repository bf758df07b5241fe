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
		NetResSearchActivity.access$3600(activity);
		// The offset is reset only after the first access call and before loading, so the reload
		// starts from the first page.
		activity.pageOffset = 0;
		if (activity.searchMode == 3) {
			NetResSearchActivity.access$3000(activity);
		} else {
			NetResSearchActivity.access$3200(activity);
		}
	}
}
