package com.selsator.pangker.ui;

import android.view.View;

/**
 * Passes the refreshing view, so one listener can serve several views. Listeners that need no
 * view write onRefresh() instead; onLoadMore() is there for listeners that also page.
 */
public interface PullRefreshListener<V extends View> {

	default void onRefresh(PullToRefreshBase<V> refreshView) {
		onRefresh();
	}

	default void onRefresh() {
	}

	default void onLoadMore() {
	}
}
