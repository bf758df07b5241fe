/*
 * Pull-to-refresh callback for the friends list. It reloads through
 * ContactsFriendsActivity.loadFriends, the same call the handler makes for code 24.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.indices.StickyListHeadersListView;

/**
 * 下拉刷新：从服务器重新加载好友。
 */
final class ContactsFriendsRefreshListener implements PullRefreshListener<StickyListHeadersListView> {
	final ContactsFriendsActivity activity;

	ContactsFriendsRefreshListener(ContactsFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		ContactsFriendsActivity.loadFriends(activity);
	}
}
