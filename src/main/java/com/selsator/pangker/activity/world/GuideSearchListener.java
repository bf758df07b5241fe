/*
 * Although it is a load-more listener, it opens the world search screen with request code 1
 * whenever the list asks to load more.
 */
package com.selsator.pangker.activity.world;

import android.content.Intent;

import com.selsator.pangker.ui.LoadMoreListener;

final class GuideSearchListener implements LoadMoreListener {
	final WorldGuideActivity activity;

	GuideSearchListener(WorldGuideActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onLoadMore() {
		Intent intent = new Intent(activity, WorldSearchAcitvity.class);
		activity.startActivityForResult(intent, 1);
	}
}
