/*
 * A pull to refresh on the list reloads the current directory through refreshCurrentDir, as the
 * grid's refresh listener does.
 */
package com.selsator.pangker.activity.resource;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class UserStoreListRefreshListener implements PullRefreshListener<ListView> {

	final ResUserStoreActivity activity;

	UserStoreListRefreshListener(ResUserStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.refreshCurrentDir();
	}
}
