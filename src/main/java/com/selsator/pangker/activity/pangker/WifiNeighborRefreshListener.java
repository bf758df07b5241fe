/*
 * Pull-to-refresh handler for the wifi neighbour list; each pull asks the activity to search for
 * neighbours again.
 */
package com.selsator.pangker.activity.pangker;

import android.widget.ListView;

import com.selsator.pangker.ui.OnRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class WifiNeighborRefreshListener implements OnRefreshListener<ListView> {
	private WIFINeighborActivity activity;
	
	WifiNeighborRefreshListener(WIFINeighborActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.searchNeighbors();
	}
	
}
