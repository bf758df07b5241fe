/*
 * Maps the primary action sheet's positions to actions: 0 runs primaryFirstAction, 1 runs
 * primarySecondAction, and any other position does nothing. These are the same actions as menu ids
 * 1 and 2 in MenuSelectListener.
 */
package com.selsator.pangker.activity.gallery;

import com.selsator.pangker.ui.dialog.ItemClickCallback;

final class FirstOptionListener implements ItemClickCallback {

	final BrowseClickListener owner;

	FirstOptionListener(BrowseClickListener browseClickListener) {
		this.owner = browseClickListener;
	}

	@Override
	public final void onClick(int which) {
		switch (which) {
		case 0:
			PictureOBrowseActivity.primaryFirstAction(owner.activity);
			break;
		case 1:
			PictureOBrowseActivity.primarySecondAction(owner.activity);
			break;
		default:
			break;
		}
	}
}
