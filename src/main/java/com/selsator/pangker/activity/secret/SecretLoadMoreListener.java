/*
 * Loads more secrets through loadSecrets(false) when the list's load-more callback fires, leaving
 * pageIndex as it is.
 */
package com.selsator.pangker.activity.secret;

import com.selsator.pangker.ui.LoadMoreListener;

final class SecretLoadMoreListener implements LoadMoreListener {
	final SecretsActivity activity;

	SecretLoadMoreListener(SecretsActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onLoadMore() {
		activity.loadSecrets(false);
	}
}
