package com.selsator.pangker.ui;

/**
 * Told by a LoadMoreController when the user asks for the next page. Callers implement the request
 * under one of several names (onLoadMore, loadMore, refresh, onRefresh, onReload); each name hands
 * on to the next, so the one a caller writes is the one that runs.
 */
public interface LoadMoreListener {

	/**
	 * @param skipCount number of items already shown
	 */
	default void onLoadMore(int skipCount) {
		onLoadMore();
	}

	default void onLoadMore() {
		loadMore();
	}

	default void loadMore() {
		refresh();
	}

	default void refresh() {
		onRefresh();
	}

	default void onRefresh() {
		onReload();
	}

	default void onReload() {
	}
}
