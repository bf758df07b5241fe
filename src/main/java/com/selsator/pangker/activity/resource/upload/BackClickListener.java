/*
 * Sends a click on the back control to the activity's own back handling, so it acts like the
 * device back key.
 */
package com.selsator.pangker.activity.resource.upload;

import android.view.View;

/**
 * Description:返回
 */
final class BackClickListener implements View.OnClickListener {

	final UploadAppActivity activity;

	BackClickListener(UploadAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
