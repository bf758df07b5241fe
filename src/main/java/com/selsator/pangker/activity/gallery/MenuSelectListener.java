/*
 * Dispatches menu action ids to the browse activity: 1 and 2 run the primary actions, 11 and 12
 * run the secondary ones, and any other id is ignored. These are the same four actions that the
 * action-sheet listeners reach through positions 0 and 1.
 */
package com.selsator.pangker.activity.gallery;

import com.selsator.pangker.ui.MenuActionListener;

final class MenuSelectListener implements MenuActionListener {

	final PictureOBrowseActivity activity;

	MenuSelectListener(PictureOBrowseActivity pictureBrowseActivity) {
		this.activity = pictureBrowseActivity;
	}

	@Override
	public final void onItemClick(int actionId) {
		switch (actionId) {
		case 1:
			PictureOBrowseActivity.primaryFirstAction(activity);
			break;
		case 2:
			PictureOBrowseActivity.primarySecondAction(activity);
			break;
		case 11:
			PictureOBrowseActivity.secondaryFirstAction(activity);
			break;
		case 12:
			PictureOBrowseActivity.secondarySecondAction(activity);
			break;
		default:
			break;
		}
	}
}
