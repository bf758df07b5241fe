/*
 * Connects the favourites ListView's pull-to-refresh gesture to the activity, whose resetPage and
 * loadWorlds do the work. The listener keeps no state beyond the activity.
 */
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
		// Pull-to-refresh resets the page first, then reloads through loadWorlds.
		activity.resetPage();
		activity.loadWorlds();
	}
}
