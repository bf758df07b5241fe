/*
 * Pull-to-refresh callback for the speak list. It clears the current list before calling
 * requestSpeakList, the same request that SpeakLoadMoreListener makes without clearing.
 */
package com.selsator.pangker.activity.resource;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

/**
 * 话题刷新
 */
final class SpeakRefreshListener implements PullRefreshListener<ListView>{

	final ResSpeakActivity activity;
	
	SpeakRefreshListener(ResSpeakActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 执行下拉刷新
		activity.clearSpeakList();
		activity.requestSpeakList();
	}
}
