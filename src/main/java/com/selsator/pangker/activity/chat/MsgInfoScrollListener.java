/*
 * Watches scrolling of the activity's list and calls scrollToTop when the list settles at either
 * end.
 */
package com.selsator.pangker.activity.chat;

import android.widget.AbsListView;

final class MsgInfoScrollListener implements AbsListView.OnScrollListener {

	final MsgInfoActivity activity;

	MsgInfoScrollListener(MsgInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Nothing is done during the scroll itself; only changes of scroll state are acted on.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With getCount() of 10, the list counts as at its end when position 9 is visible, or at
		// its start when position 0 is. On an empty list the last visible position is -1, which
		// equals getCount() - 1, so the first branch runs.
		if (activity.listView.getLastVisiblePosition() == activity.listView.getCount() - 1) {
			MsgInfoActivity.scrollToTop(activity);
		} else if (activity.listView.getFirstVisiblePosition() == 0) {
			MsgInfoActivity.scrollToTop(activity);
		}
	}
}
