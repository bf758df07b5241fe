/*
 * Hooks the history ListView's pull gesture to the activity. The listener holds nothing but the
 * activity, which owns the page state that resetPage and requestWorlds use.
 */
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
		// Pull-to-refresh resets the page first, then fetches again through requestWorlds.
		activity.resetPage();
		activity.requestWorlds();
	}
}
