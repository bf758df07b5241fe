/*
 * A pull to refresh only resets the activity's startIndex to 0. It starts no search itself, so the
 * next searchGroups call begins from index 0.
 */
package com.selsator.pangker.activity.resource;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class NetChatRoomRefreshListener implements PullRefreshListener<ListView> {

	final NetChatRoomSearchActivity activity;

	NetChatRoomRefreshListener(NetChatRoomSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.startIndex = 0;
	}

}
