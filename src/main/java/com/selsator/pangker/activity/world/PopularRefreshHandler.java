package com.selsator.pangker.activity.world;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class PopularRefreshHandler implements PullRefreshListener<ListView> {
	final WorldPopularActivity activity;

	PopularRefreshHandler(WorldPopularActivity worldpopularactivity) {
		super();
		this.activity = worldpopularactivity;
	}

	/**
	 * Pull-to-refresh resets the page first, then runs the same loadWorlds load that load-more uses
	 * for the current worldType.
	 */
	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.resetPage();
		activity.loadWorlds(activity.worldType);
	}
}
