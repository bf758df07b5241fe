package com.selsator.pangker.ui;

import android.view.View;

/**
 * Told by a PullToRefreshBase when the user pulls to refresh. Callers write either the
 * pull-down/pull-up pair or a single onPullRefresh() (see OnPullEventListener).
 */
public interface OnPullRefreshListener<V extends View> extends OnPullEventListener {

	default void onPullStateChanged() {
	}
}
