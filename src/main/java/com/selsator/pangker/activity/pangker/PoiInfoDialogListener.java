/*
 * Answers the confirmation dialog on the place info screen: confirming adds the activity's current
 * place to favourites, and declining does nothing.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.dialog.DialogResultListener;

final class PoiInfoDialogListener implements DialogResultListener {
	private PoiInfoActivity activity;
	
	PoiInfoDialogListener(PoiInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void buttonResult(boolean sure) {
		if (sure) {
			activity.addFavorite(activity.poiInfo);
		}
	}
	
}
