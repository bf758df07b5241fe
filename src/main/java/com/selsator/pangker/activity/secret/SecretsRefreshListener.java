/*
 * Handles pull-to-refresh for the current tab. Tab 1 resets the accepted secrets, and any other
 * tab resets the published ones. The reset runs before loadSecrets, so the load follows the reset.
 */
package com.selsator.pangker.activity.secret;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class SecretsRefreshListener implements PullRefreshListener<ListView> {

	final SecretsManagerActivity activity;

	SecretsRefreshListener(SecretsManagerActivity secretsManagerActivity) {
		activity = secretsManagerActivity;
	}

	// 下拉刷新
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (activity.currentTab == 1) {
			activity.resetAcceptSecret();
		} else {
			activity.resetPublishSecret();
		}
		activity.loadSecrets();
	}

}
