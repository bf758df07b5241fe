/*
 * Pull-to-refresh handler: it resets the paging offset before requesting the current group's
 * shares, because the reply callback reads that offset to choose between replacing and appending.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class GroupShareRefreshListener implements PullRefreshListener<ListView> {
	final GroupShareActivity activity;

	GroupShareRefreshListener(GroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> listView) {
		GroupShareActivity.resetOffset(activity);
		activity.loadGroupShares(activity.userGroup.getGroupId(), false);
	}
}
