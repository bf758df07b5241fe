/*
 * Handles a long press on the edit screen. It checks the page and resize layouts, and it returns
 * false, so Android does not treat the long click as consumed.
 */
package com.selsator.pangker.activity.secret;

import android.view.View;

final class EditLongClickListener implements View.OnLongClickListener {

	final SecretEditActivity activity;

	EditLongClickListener(SecretEditActivity secretEditActivity) {
		activity=secretEditActivity;
	}

	@Override
	public boolean onLongClick(View view) {
		if (activity.pageLayout.getVisibility() == View.VISIBLE) {
			activity.pageLayout.setVisibility(View.VISIBLE);
		}
		if (activity.resizeLayoutView.getVisibility() == View.VISIBLE) {
			activity.resizeLayoutView.setVisibility(View.VISIBLE);
		}
		return false;
	}

}
