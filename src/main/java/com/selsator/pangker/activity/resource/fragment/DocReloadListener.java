/*
 * Passes a pull-to-refresh gesture on the document list to DocFragment.refresh.
 */
package com.selsator.pangker.activity.resource.fragment;

import android.view.View;

import com.selsator.pangker.ui.OnPullRefreshListener;

final class DocReloadListener implements OnPullRefreshListener<View> {

	final DocFragment owner;

	DocReloadListener(DocFragment docfragment) {
		owner = docfragment;
	}
	
	@Override
	public final void onPullRefresh() {
		owner.refresh();
	}
}
