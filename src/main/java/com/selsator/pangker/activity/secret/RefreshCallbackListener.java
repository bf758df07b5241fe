/*
 * Answers a load-more request from the list by calling loadSecrets on the activity, with nothing
 * else added.
 */
package com.selsator.pangker.activity.secret;

import com.selsator.pangker.ui.LoadMoreListener;

final class RefreshCallbackListener implements LoadMoreListener {

	final SecretsManagerActivity activity;

	RefreshCallbackListener(SecretsManagerActivity secretsManagerActivity) {
		activity = secretsManagerActivity;
	}

	@Override
	public void onLoadMore() {
		activity.loadSecrets();
	}

}
