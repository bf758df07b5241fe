package com.selsator.pangker.ui;

import android.view.View;

/**
 * Passes the refreshing view, so one listener can serve several views.
 */
public interface PullRefreshListener<V extends View> {

	void onRefresh(PullToRefreshBase<V> refreshView);
}
