/*
 * Passes a pull-to-refresh gesture on the music list to MusicFragment.refresh.
 */
package com.selsator.pangker.activity.resource.fragment;

import android.view.View;

import com.selsator.pangker.ui.OnPullRefreshListener;

final class MusicReloadListener implements OnPullRefreshListener<View> {

	final MusicFragment owner;

	MusicReloadListener(MusicFragment musicfragment) {
		owner = musicfragment;
	}

	@Override
	public final void onPullRefresh() {
		owner.refresh();
	}
}
