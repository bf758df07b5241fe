/*
 * Hides the browse screen's top bar on every message, whatever its what or contents; the
 * no-argument Handler constructor binds the handler to the creating thread's looper.
 */
package com.selsator.pangker.activity.gallery;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideTitleHandler extends Handler {
	final PictureOBrowseActivity activity;

	HideTitleHandler(PictureOBrowseActivity pictureBrowseActivity) {
		super();
		this.activity = pictureBrowseActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		activity.topBar.setVisibility(View.GONE);
	}
}
