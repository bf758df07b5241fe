/*
 * Loads more history rows by calling the activity's loadWorls whenever the list asks to load more.
 */
package com.selsator.pangker.activity.world;

import com.selsator.pangker.ui.LoadMoreListener;

final class HistorySearchListener implements LoadMoreListener {
	final WorldHistoryActivity activity;

	HistorySearchListener(WorldHistoryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onLoadMore() {
		activity.loadWorls();
	}
}
