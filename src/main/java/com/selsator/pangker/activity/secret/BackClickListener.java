/*
 * Closes the secrets screen, but only when the clicked view is the activity's own backButton;
 * clicks on any other view are ignored.
 */
package com.selsator.pangker.activity.secret;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final SecretsManagerActivity activity;

	BackClickListener(SecretsManagerActivity secretsManagerActivity) {
		activity = secretsManagerActivity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {
			activity.finish();
		}
	}

}
