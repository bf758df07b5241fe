/*
 * Finishes the activity for the back button and opens the upload manager for the more button. Any
 * other view does nothing.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class UserStoreButtonClickListener implements View.OnClickListener {

	final ResUserStoreActivity activity;

	UserStoreButtonClickListener(ResUserStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (view == activity.backButton) {
			activity.finish();
		}
		if (view == activity.moreButton) {
			activity.openUploadManager();
		}
	}
}
