/*
 * Handles the select-all and back buttons. Back is disabled before handleExit, so a repeated tap
 * cannot call it twice.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class SdcardSearchClickListener implements View.OnClickListener {

	final SdcardResSearchActivity activity;

	SdcardSearchClickListener(SdcardResSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (view == activity.selectAllButton) {
			activity.toggleSelectAll();
		}

		if (view == activity.backButton) {
			activity.backButton.setEnabled(false);
			activity.handleExit();
		}
	}

}
