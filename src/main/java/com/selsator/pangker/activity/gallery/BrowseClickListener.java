/*
 * Handles taps on the browse screen's back and menu buttons. Back first stores the current index
 * in the app when startFlag is 1, then finishes with result 1. Menu opens one of two action
 * sheets, picked by isPrimaryMenuActive, and each sheet's item listener forwards the chosen
 * position to the activity's static actions.
 */
package com.selsator.pangker.activity.gallery;

import android.view.View;

import com.selsator.pangker.ui.dialog.ActionSheetDialog;

final class BrowseClickListener implements View.OnClickListener {

	final PictureOBrowseActivity activity;

	BrowseClickListener(PictureOBrowseActivity pictureBrowseActivity) {
		this.activity = pictureBrowseActivity;
	}

	@Override
	public final void onClick(View view) {
		if (view == activity.backButton) {
			if (activity.startFlag == 1)
				activity.app.setResIndex(activity.index);
			activity.setResult(1);
			activity.finish();
		}
		if (view == activity.menuButton) {
			if (PictureOBrowseActivity.isPrimaryMenuActive(activity)) {
				ActionSheetDialog.show(activity, "",
						PictureOBrowseActivity.menuLabelsPrimary, null,
						new FirstOptionListener(this));
			} else
				ActionSheetDialog.show(activity, "",
						PictureOBrowseActivity.menuLabelsSecondary, null,
						new SecondOptionListener(this));
		}
	}

}
