/*
 * Closes the picture detail page through its closePage method whenever the attached view is
 * clicked.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class PictureInfoBackClickListener implements View.OnClickListener {
	final PictureInfoActivity activity;

	PictureInfoBackClickListener(PictureInfoActivity pictureInfoActivity) {
		activity = pictureInfoActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.closePage();
	}
}
