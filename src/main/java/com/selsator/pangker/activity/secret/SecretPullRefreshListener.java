package com.selsator.pangker.activity.secret;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class SecretPullRefreshListener implements PullRefreshListener<ListView> {

	final SecretsActivity activity;

	SecretPullRefreshListener(SecretsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page index goes back to 0 before the reload. Refresh passes true, while load more passes false.
		activity.pageIndex = 0;
		activity.loadSecrets(true);
	}

}
