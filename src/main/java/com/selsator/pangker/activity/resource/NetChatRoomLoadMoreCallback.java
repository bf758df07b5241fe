/*
 * Handles a load-more request. On the last page it only shows a no-more-data toast. Otherwise it
 * searches again with the stored keyword, unless a search is already running, which keeps page
 * requests from overlapping.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.LoadMoreListener;

final class NetChatRoomLoadMoreCallback implements LoadMoreListener {

	final NetChatRoomSearchActivity activity;

	NetChatRoomLoadMoreCallback(NetChatRoomSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadMore() {
		if (activity.isLastPage()) {
			activity.showToast(R.string.nomore_data);
		} else {
			if (!activity.isSearching) {
				activity.searchGroups(activity.keyword);
			}
		}
	}

}
