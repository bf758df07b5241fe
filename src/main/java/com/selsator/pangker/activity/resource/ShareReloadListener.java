/*
 * Load-more callback for the share list; each call goes straight to loadMoreShares().
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.LoadMoreListener;

final class ShareReloadListener implements LoadMoreListener {
	final ResShareActivity activity;
	
	ShareReloadListener(ResShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onLoadMore() {
		activity.loadMoreShares();
	}
}
