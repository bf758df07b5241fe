package com.selsator.pangker.activity.world;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class FavRefreshListener implements PullRefreshListener<ListView> {
	final WorldFavActivity activity;

	FavRefreshListener(WorldFavActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-to-refresh runs access$2800 first, then reloads through loadWorlds.
		WorldFavActivity.access$2800(activity);
		activity.loadWorlds();
	}
}
