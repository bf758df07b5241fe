/*
 * Loads the next page of results when the list asks for more: by key when searchMode is 3,
 * otherwise through searchAll.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.LoadMoreListener;

final class ReloadListener implements LoadMoreListener {
	final NetResSearchActivity activity;

	ReloadListener(NetResSearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public final void onLoadMore() {
		if (activity.searchMode == 3) {
			activity.searchByKey();
		} else {
			activity.searchAll();
		}
	}
}
