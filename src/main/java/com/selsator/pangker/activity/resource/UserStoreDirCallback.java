/*
 * Requests the next part of the current directory with its stored password and flag "0". With no
 * current directory, it just stops the load-more indicator so that it does not keep spinning.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.LoadMoreListener;

final class UserStoreDirCallback implements LoadMoreListener {

	final ResUserStoreActivity activity;

	UserStoreDirCallback(ResUserStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loadMore() {
		if (activity.currentDir != null) {
			activity.requestResList(activity.currentDir.getDirId(), activity.currentDir.getPassword(), "0");
		} else {
			activity.loadMoreView.stopLoading();
		}
	}

}
