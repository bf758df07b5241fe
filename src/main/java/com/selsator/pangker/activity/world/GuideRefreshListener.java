/*
 * Reloads the guide list through loadWorlds on pull-to-refresh, without the resetPage call that
 * the favourites and history screens make first.
 */
package com.selsator.pangker.activity.world;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class GuideRefreshListener implements PullRefreshListener<ListView> {
	final WorldGuideActivity activity;

	GuideRefreshListener(WorldGuideActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> view) {
		activity.loadWorlds();
	}
}
