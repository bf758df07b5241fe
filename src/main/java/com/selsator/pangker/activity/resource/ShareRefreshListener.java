/*
 * Pull-to-refresh callback that calls clearAndReload() on the share screen each time the list is
 * pulled.
 */
package com.selsator.pangker.activity.resource;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class ShareRefreshListener implements PullRefreshListener<ListView> {
	final ResShareActivity activity;

	ShareRefreshListener(ResShareActivity activity) {
		this.activity = activity;
	}

	public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		activity.clearAndReload();
	}
}
