/*
 * Closes the share screen when the tapped view is its back button; taps on any other view are
 * ignored.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class ShareCloseClickListener implements View.OnClickListener {
	final ResShareActivity activity;

	ShareCloseClickListener(ResShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v == activity.backButton) {
			activity.finish();
		}
	}
}
