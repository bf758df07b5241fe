/*
 * Load-more handler that requests shares for the current group without touching the offset, so
 * paging continues from the last page that arrived.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.LoadMoreListener;

final class GroupShareReloadCallback implements LoadMoreListener {
	final GroupShareActivity activity;

	GroupShareReloadCallback(GroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReload() {
		activity.loadGroupShares(activity.userGroup.getGroupId(), false);
	}
}
