/*
 * Forwards a pull-to-refresh gesture on the ArticleFragment's list to its reloadData method, which
 * performs the reload.
 */
package com.selsator.pangker.activity.resource.fragment;

import android.view.View;

import com.selsator.pangker.ui.OnPullRefreshListener;

final class ArticleReloadListener implements OnPullRefreshListener<View> {

	final ArticleFragment owner;

	ArticleReloadListener(ArticleFragment articlefragment) {
		owner = articlefragment;
	}
	
	@Override
	public final void onPullRefresh() {
		owner.reloadData();
	}
}
