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
	 * Pull-to-refresh runs access$2500 first, then the same access$2300 load that load-more uses
	 * for the current worldType.
	 */
	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		WorldPopularActivity.access$2500(activity);
		WorldPopularActivity.access$2300(activity, activity.worldType);
	}
}
