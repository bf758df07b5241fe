/*
 * Maps the secondary action sheet's positions: 0 runs secondaryFirstAction, 1 runs
 * secondarySecondAction, and others do nothing. These match menu ids 11 and 12 in
 * MenuSelectListener.
 */
package com.selsator.pangker.activity.gallery;

import com.selsator.pangker.ui.dialog.ItemClickCallback;

final class SecondOptionListener implements ItemClickCallback {
	final BrowseClickListener owner;

	SecondOptionListener(BrowseClickListener browseClickListener) {
		this.owner = browseClickListener;
	}

	@Override
	public final void onClick(int which) {
		switch (which) {
		case 0:
			PictureOBrowseActivity.secondaryFirstAction(owner.activity);
			break;
		case 1:
			PictureOBrowseActivity.secondarySecondAction(owner.activity);
			break;
		default:
			break;
		}
	}
}
