/*
 * Holds the activity it was built for and finishes it on any click, so each screen needs one
 * instance as its back handler.
 */
package com.selsator.pangker.activity.secret;

import android.app.Activity;
import android.view.View;

/**
 * The action bar's back button: closes the screen.
 */
final class SecretBackListener implements View.OnClickListener {
	private final Activity activity;

	SecretBackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
