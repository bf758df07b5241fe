/*
 * Opens the detail screen for a tapped row. It takes the secret from the list's adapter at that
 * position and stores it as currentSecret. The secret and adminWorldId are sent along, and the
 * result returns under request code 20, which differs from the 10 used for reports.
 */
package com.selsator.pangker.activity.secret;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.WorldSecretInfo;

final class SecretItemClickListener implements AdapterView.OnItemClickListener {

	final SecretsManagerActivity activity;

	SecretItemClickListener(SecretsManagerActivity secretsManagerActivity) {
		activity = secretsManagerActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.currentSecret = (WorldSecretInfo) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, SecretInfoActivity.class);
		intent.putExtra("WorldSecretInfo", activity.currentSecret);
		intent.putExtra("adminworldid", activity.adminWorldId);
		activity.startActivityForResult(intent, 20);
	}

}
