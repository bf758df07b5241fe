/*
 * Handles a refresh request from the list by repeating the nearby group search with an empty
 * string.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.LoadMoreListener;

final class NearGroupRefreshCallback implements LoadMoreListener {
	final NearGroupActivity activity;

	NearGroupRefreshCallback(NearGroupActivity nearGroupActivity) {
		this.activity = nearGroupActivity;
	}

	@Override
	public final void onRefresh() {
		activity.searchGroups("");
	}
}
