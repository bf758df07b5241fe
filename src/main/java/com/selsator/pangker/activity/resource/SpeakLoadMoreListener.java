/*
 * Load-more callback for the speak list. It calls requestSpeakList without clearing the current
 * items, unlike SpeakRefreshListener.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.LoadMoreListener;

/**
 * 话题加载更多
 */
final class SpeakLoadMoreListener implements LoadMoreListener{

	final ResSpeakActivity activity;
	
	SpeakLoadMoreListener(ResSpeakActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void loadMore() {
		// 加载更多
		activity.requestSpeakList();
	}

}
