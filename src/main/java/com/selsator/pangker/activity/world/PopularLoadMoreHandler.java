package com.selsator.pangker.activity.world;

import com.selsator.pangker.ui.LoadMoreListener;

final class PopularLoadMoreHandler implements LoadMoreListener {
	final WorldPopularActivity activity;

	PopularLoadMoreHandler(WorldPopularActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Asks for more rows of the current worldType through loadWorlds.
	 */
	@Override
	public final void onLoadMore() {
		activity.loadWorlds(activity.worldType);
	}
}
