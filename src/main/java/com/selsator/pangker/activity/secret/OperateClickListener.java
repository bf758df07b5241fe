/*
 * Handles a praise tap. It stores the secret tagged on the tapped view as currentSecret and then
 * calls praiseSecret on the activity.
 */
package com.selsator.pangker.activity.secret;

import android.view.View;

import com.selsator.pangker.entity.WorldSecretInfo;

final class OperateClickListener implements View.OnClickListener {


	final SecretsManagerActivity activity;

	OperateClickListener(SecretsManagerActivity secretsManagerActivity) {
		activity = secretsManagerActivity;
	}

	@Override
	public void onClick(View view) {
		activity.currentSecret = (WorldSecretInfo) view.getTag();
		activity.praiseSecret();
	}

}
