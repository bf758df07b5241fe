package com.selsator.pangker.activity.world;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class HistoryRefreshListener implements PullRefreshListener<ListView> {
	final WorldHistoryActivity activity;

	HistoryRefreshListener(WorldHistoryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> view) {
		// Pull-to-refresh runs access$2200 first, then fetches again through requestWorlds.
		WorldHistoryActivity.access$2200(activity);
		activity.requestWorlds();
	}
}
