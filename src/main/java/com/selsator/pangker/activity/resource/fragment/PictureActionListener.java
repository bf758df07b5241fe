/*
 * Fetches more pictures for a PictureFragment according to its sortType. It checks no end-of-list
 * flag, so a request is issued whenever sortType equals one of the three sortTypes entries.
 */
package com.selsator.pangker.activity.resource.fragment;

import com.selsator.pangker.ui.OnLoadMoreListener;

final class PictureActionListener
		implements OnLoadMoreListener {

	final PictureFragment owner;

	PictureActionListener(PictureFragment picturefragment) {
		owner = picturefragment;
	}

	@Override
	public final void onLoadMore() {
		if (owner.sortType == owner.sortTypes[0]) {
			owner.searchPictures(owner.searchKey);
		} else if (owner.sortType == owner.sortTypes[1]) {
			owner.loadPicturesByContact("0");
		} else if (owner.sortType == owner.sortTypes[2]) {
			owner.loadPicturesByContact("1");
		}
	}
}
