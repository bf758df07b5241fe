/*
 * Passes a pull-to-refresh gesture on the picture view to PictureFragment.refresh.
 */
package com.selsator.pangker.activity.resource.fragment;

import android.view.View;

import com.selsator.pangker.ui.OnPullRefreshListener;

final class PictureReloadListener implements OnPullRefreshListener<View> {

	final PictureFragment owner;

	PictureReloadListener(PictureFragment picturefragment) {
		owner = picturefragment;
	}

	@Override
	public final void onPullRefresh() {
		owner.refresh();
	}
}
