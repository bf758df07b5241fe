package com.selsator.pangker.activity.world;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class SearchRefreshListener implements PullRefreshListener<ListView> {
	final WorldSearchAcitvity activity;

	SearchRefreshListener(WorldSearchAcitvity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> view) {
		// The page goes back to the first before the reload. loadWorlds(true) marks a refresh, whereas load-more
		// passes false.
		activity.refresh();
		activity.loadWorlds(true);
	}
}
