/*
 * A pull to refresh on the grid reloads the current directory through refreshCurrentDir, the same
 * call the list's refresh listener makes.
 */
package com.selsator.pangker.activity.resource;

import android.widget.GridView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class UserStoreGridRefreshListener implements PullRefreshListener<GridView> {

	final ResUserStoreActivity activity;

	UserStoreGridRefreshListener(ResUserStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		activity.refreshCurrentDir();
	}
}
