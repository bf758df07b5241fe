package com.selsator.pangker.ui;

/**
 * The pull callbacks of OnPullRefreshListener. They stand in this plain (not generic) interface so
 * that a listener written against the raw OnPullRefreshListener keeps their PullToRefreshBase<?>
 * parameter. Pulling down runs onPullRefresh() unless onPullDownToRefresh is written.
 */
public interface OnPullEventListener {

	default void onPullDownToRefresh(PullToRefreshBase<?> refreshView) {
		onPullRefresh();
	}

	default void onPullUpToRefresh(PullToRefreshBase<?> refreshView) {
	}

	default void onPullRefresh() {
	}
}
